/*
 * Starts the AppLovin SDK from the init config. It reads the optional adaptive banner flag,
 * selects MAX mediation with verbose logging, and initializes the SDK with a listener that later
 * builds the ad wrappers. The placements iterator and the shared flag array are made here but used
 * only in that listener, so the placement loop runs after initialization finishes.
 */
package org.ralnevo.lib.applovin;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin$2 implements Runnable {
    public final ralnevo_Applovin plugin;
    public final JSONObject config;

    public ralnevo_Applovin$2(ralnevo_Applovin outer, ralnevo_Applovin plugin, JSONObject config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public void run() {
        plugin.log += "init started\n";
        Log.d(ralnevo_Applovin.SDK_TAG, "started init. d");
        try {
            JSONObject placements = this.config.getJSONObject("placements");
            final boolean[] isAddedInterstitial = new boolean[]{false};
            Iterator<String> keys = placements.keys();

            // The flag has to be stored before initialization, since the listener passes it to
            // each banner wrapper it builds.
            if (this.config.has("adaptive_banner_size")) {
                plugin.adaptiveBannerSize = this.config.getBoolean("adaptive_banner_size");
            }

            plugin.log += "Applovin init.";
            Log.d(ralnevo_Applovin.SDK_TAG, "Applovin init. d");
            AppLovinSdk.getInstance(ralnevo.getActivity()).setMediationProvider("max");
            AppLovinSdk.getInstance(ralnevo.getActivity()).getSettings().setVerboseLogging( true );
            AppLovinSdk.initializeSdk(ralnevo.getActivity(), new ralnevo_Applovin$3(plugin, keys, placements, plugin, isAddedInterstitial));
        }
        catch (JSONException e)
        {
            // A missing placements object or a non-boolean flag ends init here, before
            // initializeSdk is reached, so the SDK is not started.
            plugin.log += "[ralnevo_Applovin] Configuration error. Error: " + e.toString() + "\n";
            Log.d("cocos2d-x", "[ralnevo_Applovin] Configuration error. Error: " + e.toString());
        }
    }
}
