/*
 * Runs once the AppLovin SDK reports it is initialized and turns each configured placement into an
 * ad wrapper registered on the plugin. Banners go into the map by placement name, get their view
 * created and a load queued, and are then hidden. Interstitials are grouped by ad unit id, and
 * each rewarded placement gets its own wrapper. Every placement is queued for caching through the
 * plugin's static helper, which posts to the UI thread.
 */
package org.ralnevo.lib.applovin;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin$3 implements AppLovinSdk.SdkInitializationListener {
    public final ralnevo_Applovin plugin;
    public final Iterator<String> keys;
    public final JSONObject placements;
    public final ralnevo_Applovin self;
    public final boolean[] isAddedInterstitial;

    public ralnevo_Applovin$3(ralnevo_Applovin plugin, Iterator<String> keys, JSONObject placements, ralnevo_Applovin self, boolean[] isAddedInterstitial) {
        this.plugin = plugin;
        this.keys = keys;
        this.placements = placements;
        this.self = self;
        this.isAddedInterstitial = isAddedInterstitial;
    }

    @Override
    public void onSdkInitialized( final AppLovinSdkConfiguration configuration )
    {
        Log.d(ralnevo_Applovin.SDK_TAG, "AppLovin SDK is initialized, start loading ads");

        try {
            // A JSONException on any placement stops the loop, so the placements after it are
            // never registered while the earlier ones stay.
            while (this.keys.hasNext()) {
                String key = this.keys.next();
                JSONObject placement = this.placements.getJSONObject(key);
                String type = placement.getString("type");
                String id = placement.getString("id");

                // A placement whose type is not banner, interstitial or rewarded is logged here
                // and otherwise skipped.
                Log.d(ralnevo_Applovin.SDK_TAG, "Applovin placement: " + placement + ", type: " + type + ", unit_id: " + id);

                if (type.equals("banner")) {
                    ralnevo_Applovin_Banner_Wrapper banner = new ralnevo_Applovin_Banner_Wrapper(id, key, this.plugin.adaptiveBannerSize, this.self);
                    this.plugin.bannerWrappers.put(key, banner);
                    banner.createAdView();
                    // The cache task and the hide task both go through runOnUiThread in this
                    // order, so the load starts before the banner is hidden until showAd or
                    // getBannerAd makes it visible.
                    ralnevo_Applovin.cacheAd(this.plugin, key);
                    ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$1(this.plugin, this.plugin, key));
                    ralnevo_Applovin.appendLog(this.plugin, ("banner added " + key + "\n"));
                } else if (type.equals("interstitial")) {
                    // Placements sharing an ad unit id share one wrapper.
                    this.isAddedInterstitial[0] = false;
                    for (ralnevo_Applovin_Interstitial_Wrapper wrap : this.plugin.mopubInterstitialWrappers) {
                        if (wrap.adUnitId.equals(id)) {
                            wrap.placements.add(key);
                            this.isAddedInterstitial[0] = true;
                        }
                    }

                    if (!this.isAddedInterstitial[0]) {
                        ralnevo_Applovin_Interstitial_Wrapper interstitial = new ralnevo_Applovin_Interstitial_Wrapper(id, key, this.self);
                        this.plugin.mopubInterstitialWrappers.add(interstitial);
                    }
                    ralnevo_Applovin.cacheAd(this.plugin, key);
                    ralnevo_Applovin.appendLog(this.plugin, ("interstitial added " + key + "\n"));
                } else if (type.equals("rewarded")) {
                    // Rewarded wrappers are not merged by id, so two placements with one ad unit
                    // id get two wrappers.
                    ralnevo_Applovin_Rewarded_Wrapper reward = new ralnevo_Applovin_Rewarded_Wrapper(id, key, this.self);
                    this.plugin.mopubRewardVideoWrappers.add(reward);
                    ralnevo_Applovin.cacheAd(this.plugin, key);
                    ralnevo_Applovin.appendLog(this.plugin, ("rewarded added " + key + "\n"));
                }
            }
        } catch (JSONException e) {
            ralnevo_Applovin.appendLog(this.plugin, ("[ralnevo_Applovin] Configuration error. Error: " + e.toString() + "\n"));
            Log.d("cocos2d-x", "[ralnevo_Applovin] Configuration error. Error: " + e.toString());
        }
    }

}
