/*
 * Handles the end of an interstitial's full-screen display. Dismissal and a failed show both clear
 * the wrapper's ad and flags, raise an event, and then try at once to load again for the name held
 * in admob.lastInterstitialName.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ralnevo_Admob_Interstitial_Wrapper$2 extends FullScreenContentCallback {
    public final ralnevo_Admob_Interstitial_Wrapper owner;
    public final ralnevo_Admob_Interstitial_Wrapper wrapper;

    public ralnevo_Admob_Interstitial_Wrapper$2(ralnevo_Admob_Interstitial_Wrapper adWrap, ralnevo_Admob_Interstitial_Wrapper wrapper) {
        this.owner = adWrap;
        this.wrapper = wrapper;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        wrapper.interstitialAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;
        ralnevo_Admob_Interstitial_Wrapper.raiseEvent(wrapper, "interstitialDidDismissScreen");
        String lastName = wrapper.admob.lastInterstitialName;
        // The stored name is cleared before load because load refuses a name equal to
        // admob.lastInterstitialName; with "a" stored and listed in placements, the reload of "a"
        // passes. If the stored name was already empty, load("") is refused by that same check and
        // no reload starts.
        wrapper.admob.lastInterstitialName = "";
        wrapper.load(lastName);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        wrapper.interstitialAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;
        ralnevo_Admob_Interstitial_Wrapper.raiseEvent(wrapper, "interstitialDidFailToPresentScreen");
        String lastName = wrapper.admob.lastInterstitialName;
        wrapper.admob.lastInterstitialName = "";
        wrapper.load(lastName);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ralnevo_Admob_Interstitial_Wrapper.raiseEvent(owner, "interstitialWillPresentScreen");
    }
}
