/*
 * Loads one interstitial unit and reports the result as events under ralnevo_Admob.SDK_KEY. load
 * checks the placement list and the admob's last interstitial name, sets loading, builds a request
 * through admob.buildRequest and hands a callback to InterstitialAd.load. That callback stores the
 * ad and its adapter name and flips the flags. Within this class loaded stays true after a
 * success, so load keeps refusing until something outside, such as
 * ralnevo_Admob_Interstitial_Wrapper$2, clears it.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * One interstitial ad unit, held in adUnitId, shared by every placement name in placements. Only
 * one ad is loading or loaded at a time.
 */
public class ralnevo_Admob_Interstitial_Wrapper {
    public String adUnitId;
    public InterstitialAd interstitialAd;
    public ArrayList<String> placements;
    public ralnevo_Admob admob;
    public boolean loading = false;
    public boolean loaded = false;
    public String adSource = "";
    /**
     * Sent as log_name in every event; it starts empty and nothing in this class changes it.
     */
    public String logName = "";

    public ralnevo_Admob_Interstitial_Wrapper(String adUnitId, String firstPlacementName, ralnevo_Admob admob) {
        this.adUnitId = adUnitId;
        this.admob = admob;
        this.interstitialAd = null;
        loading = false;
        placements = new ArrayList<String>();
        placements.add(firstPlacementName);
    }

    public static void raiseEvent(ralnevo_Admob_Interstitial_Wrapper ad, String type) {
        JSONObject val = new JSONObject();
        try {
            // The ad key carries adUnitId rather than a placement name, so a listener cannot tell
            // from the event which placement started the load.
            val.put("ad", ad.adUnitId);
            val.put("ad_source", ad.adSource);
            val.put("log_name", ad.logName);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, type, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses with false when the name is not a listed placement, when it equals the admob's last
     * interstitial name, or when a load is already in progress or finished. Every load uses the
     * unit in adUnitId, whatever the name.
     */
    public boolean load(final String placementName) {
        final ralnevo_Admob_Interstitial_Wrapper self = this;
        // placementName must not be null: containsPlacement calls equals on it and would throw
        // NullPointerException before the other checks run.
        if (!containsPlacement(placementName) || admob.lastInterstitialName.equals(placementName) || loading || loaded){
            return false;
        }

        loaded = false;
        loading = true;
        AdRequest.Builder builder = admob.buildRequest(ralnevo_Admob.AD_TYPE_INTERSTITIAL);
        AdRequest request = builder.build();
        InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                self.interstitialAd = interstitial;
                self.adSource = interstitial.getResponseInfo().getMediationAdapterClassName();
                self.loaded = true;
                self.loading = false;

                raiseEvent(self, "interstitialDidReceiveAd");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                self.interstitialAd = null;
                self.loading = false;
                self.loaded = false;

                JSONObject val = new JSONObject();
                try {
                    val.put("ad", self.adUnitId);
                    val.put("log_name", self.logName);
                    // Unlike the success event, the failure event sends the numeric error code and
                    // no ad_source.
                    val.put("error", loadAdError.getCode());
                    ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "interstitialDidFailToReceiveAdWithError", val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The call returns before the callback runs, so true means a load was started, not that an
        // ad is ready.
        InterstitialAd.load(ralnevo.getActivity(), adUnitId, request, callback);

        return true;
    }

    /**
     * Exact, case-sensitive match by a linear scan; duplicate entries in placements change
     * nothing.
     */
    public boolean containsPlacement(String name) {
        for(String p : placements) {
            if(name.equals(p)) {
                return true;
            }
        }
        return false;
    }
}
