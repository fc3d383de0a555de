/*
 * Handles the end of a rewarded ad's full-screen display. Dismissal and a failed show both reset
 * the wrapper, raise an event, and then reload using the name in admob.lastRewardedName.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ralnevo_Admob_Rewarded_Wrapper$2 extends FullScreenContentCallback {
    public final ralnevo_Admob_Rewarded_Wrapper owner;
    public final ralnevo_Admob_Rewarded_Wrapper wrapper;

    public ralnevo_Admob_Rewarded_Wrapper$2(ralnevo_Admob_Rewarded_Wrapper adWrap, ralnevo_Admob_Rewarded_Wrapper wrapper) {
        this.owner = adWrap;
        this.wrapper = wrapper;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        wrapper.rewardedAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;

        ralnevo_Admob_Rewarded_Wrapper.raiseEvent(this.wrapper, "onRewardedVideoAdClosed");
        String lastName = wrapper.admob.lastRewardedName;
        // The name is cleared before load because load refuses a name equal to
        // admob.lastRewardedName. The reload still goes ahead only if that name equals
        // wrapper.placement; for any other name load returns false and no new ad is requested.
        wrapper.admob.lastRewardedName = "";
        wrapper.load(lastName);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        wrapper.rewardedAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;

        ralnevo_Admob_Rewarded_Wrapper.raiseEvent(this.wrapper, "onRewardedVideoAdShowFailed");
        String lastName = wrapper.admob.lastRewardedName;
        wrapper.admob.lastRewardedName = "";
        wrapper.load(lastName);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        ralnevo_Admob_Rewarded_Wrapper.raiseEvent(this.wrapper, "onRewardedVideoAdOpened");
    }


}
