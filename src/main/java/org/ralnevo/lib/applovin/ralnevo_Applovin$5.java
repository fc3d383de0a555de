/*
 * Answers the isReady command for one placement name. Banners report their wrapper's isLoaded;
 * otherwise the first interstitial wrapper holding the name, or the rewarded wrapper with that
 * placement, reports its loaded flag.
 */
package org.ralnevo.lib.applovin;

import org.ralnevo.lib.core.CallWithResult;

public class ralnevo_Applovin$5 implements CallWithResult {
    public final ralnevo_Applovin plugin;
    public final String name;

    public ralnevo_Applovin$5(ralnevo_Applovin outer, ralnevo_Applovin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    @Override
    public Object run() {
        boolean result = false;
        if (this.plugin.bannerWrappers.containsKey(this.name)) {
            ralnevo_Applovin_Banner_Wrapper wrapper = this.plugin.bannerWrappers.get(this.name);
            return wrapper.isLoaded();
        }
        else {
            // Interstitial wrappers are searched before rewarded ones, so a name held by both
            // reports the interstitial's flag, and an unknown name falls through to false.
            for (ralnevo_Applovin_Interstitial_Wrapper wrapper : this.plugin.mopubInterstitialWrappers) {
                if (wrapper.containsPlacement(this.name)) {
                    return wrapper.loaded;
                }
            }
            for (ralnevo_Applovin_Rewarded_Wrapper wrapper : this.plugin.mopubRewardVideoWrappers) {
                if (wrapper.placement.equals(this.name)) {
                    return wrapper.loaded;
                }
            }
        }
        return result;
    }
}
