/*
 * Shows one placement for the showAd command on the UI thread, and remembers the name of a shown
 * interstitial or rewarded ad so that onStop can report it.
 */
package org.ralnevo.lib.applovin;

import android.util.Log;

public class ralnevo_Applovin$6 implements Runnable {
    public final ralnevo_Applovin plugin;
    public final String name;
    public final String logName;

    public ralnevo_Applovin$6(ralnevo_Applovin outer, ralnevo_Applovin plugin, String name, String logName) {
        this.plugin = plugin;
        this.name = name;
        this.logName = logName;
    }

    // Shows the banner, or the first loaded interstitial or rewarded ad of the placement.
    @Override
    public void run() {
        Log.d(ralnevo_Applovin.SDK_TAG, "_show_ad_inner: name:" + this.name + ", log_name: " + this.logName);
        if (this.plugin.bannerWrappers.containsKey(this.name)) {
            this.plugin.bannerWrappers.get(this.name).setVisibility(true);
            return;
        }

        for (ralnevo_Applovin_Interstitial_Wrapper wrapper : this.plugin.mopubInterstitialWrappers) {
            if (wrapper.containsPlacement(this.name)) {
                if (wrapper.loaded) {
                    // An empty log name, which the command passes when log_name is absent, makes
                    // the placement name itself the log name.
                    if (!this.logName.isEmpty()) {
                        wrapper.logName = this.logName;
                    }
                    else {
                        wrapper.logName = this.name;
                    }

                    boolean result = false;
                    // The wrapper's loaded flag is not enough on its own: the SDK ad must also
                    // report isReady. The name is recorded in the plugin only after showAd is
                    // really called.
                    if (wrapper.ad != null && wrapper.loaded && wrapper.interstitialAd.isReady()) {
                        wrapper.interstitialAd.showAd();
                        result = true;
                    }
                    if (result) {
                        this.plugin.lastInterstitialName = this.name;
                    }
                    // Returning here means only the first loaded interstitial holding the name is
                    // tried, even when its ad is not ready; unloaded matches are skipped and the
                    // search goes on.
                    return;
                }
            }
        }
        // Rewarded wrappers are reached only when no loaded interstitial holds the name.
        for (ralnevo_Applovin_Rewarded_Wrapper wrapper : this.plugin.mopubRewardVideoWrappers) {
            if (wrapper.placement.equals(this.name)) {
                if (wrapper.loaded) {
                    boolean result = false;
                    if (wrapper.rewardedAd != null && wrapper.loaded && wrapper.rewardedAd.isReady()) {
                        wrapper.rewardedAd.showAd();
                        result = true;
                    }
                    if (result) {
                        this.plugin.lastRewardedName = this.name;
                    }
                    return;
                }
            }
        }
    }
}
