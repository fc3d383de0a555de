/*
 * Sets a named banner's visibility on the UI thread for getBannerAd, which posts it only after
 * checking that the name is in the banner map.
 */
package org.ralnevo.lib.applovin;

public class ralnevo_Applovin$7 implements Runnable {
    public final ralnevo_Applovin plugin;
    public final String name;
    public final boolean visible;

    public ralnevo_Applovin$7(ralnevo_Applovin plugin, String name, boolean visible) {
        this.plugin = plugin;
        this.name = name;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.plugin.bannerWrappers.get(this.name).setVisibility(this.visible);
    }
}
