/*
 * Posted by cacheAd and by the cacheAd command, it starts loading for one placement name.
 */
package org.ralnevo.lib.applovin;

public class ralnevo_Applovin$4 implements Runnable {
    public final ralnevo_Applovin plugin;
    public final String name;

    public ralnevo_Applovin$4(ralnevo_Applovin outer, ralnevo_Applovin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    // Loads the banner, or caches the first interstitial or rewarded ad that takes the placement.
    @Override
    public void run() {
        // Banner names load directly. Otherwise the first wrapper whose cache returns true ends
        // the search, so rewarded wrappers are tried only when no interstitial wrapper accepted
        // the name.
        if (!this.plugin.bannerWrappers.containsKey(this.name)) {
            for (ralnevo_Applovin_Interstitial_Wrapper wrapper : this.plugin.mopubInterstitialWrappers) {
                if (wrapper.cache(this.name))
                    return;
            }
            for (ralnevo_Applovin_Rewarded_Wrapper wrapper : this.plugin.mopubRewardVideoWrappers) {
                if (wrapper.cache(this.name))
                    break;
            }
        }
        else {
            this.plugin.bannerWrappers.get(this.name).load();
        }
    }
}
