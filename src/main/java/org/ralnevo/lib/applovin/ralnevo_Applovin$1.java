/*
 * Hides the banner of one placement name by turning its visibility off; a name with no banner
 * wrapper is ignored, so hiding interstitial or rewarded placements does nothing.
 */
package org.ralnevo.lib.applovin;

public class ralnevo_Applovin$1 implements Runnable {
    public final ralnevo_Applovin plugin;
    public final String name;

    public ralnevo_Applovin$1(ralnevo_Applovin outer, ralnevo_Applovin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    @Override
    public void run() {
        if (this.plugin.bannerWrappers.containsKey(this.name)) {
            this.plugin.bannerWrappers.get(this.name).setVisibility(false);
        }
    }
}
