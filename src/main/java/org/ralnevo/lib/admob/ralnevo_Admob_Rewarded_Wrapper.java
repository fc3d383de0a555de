/*
 * Loads one rewarded unit for a single placement and reports the results as events under
 * ralnevo_Admob.SDK_KEY. load proceeds only when the name is this wrapper's placement, differs
 * from admob.lastRewardedName, and no ad is loading or loaded. It then requests through
 * admob.buildRequest and lets the callback store the ad, its adapter name and the flags. After a
 * success loaded stays true until something outside this class, such as
 * ralnevo_Admob_Rewarded_Wrapper$2, resets it.
 */
package org.ralnevo.lib.admob;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Admob_Rewarded_Wrapper {

    public String placement;
    public RewardedAd rewardedAd;
    public ralnevo_Admob admob;

    public boolean loading = false;
    public boolean loaded = false;

    public String adSource = "";
    public String adUnitId;

    public ralnevo_Admob_Rewarded_Wrapper(String unitId, String placement, ralnevo_Admob admob) {
        this.placement = placement;
        this.adUnitId = unitId;
        this.admob = admob;

        this.rewardedAd = null;
        loading = false;
        loaded = false;
    }

    public static void raiseEvent(ralnevo_Admob_Rewarded_Wrapper ad, String type) {
        JSONObject val = new JSONObject();
        try {
            val.put("ad", ad.placement);
            val.put("unit_id", ad.adUnitId);
            val.put("ad_source", ad.adSource);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, type, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean load(final String placementName) {
        final ralnevo_Admob_Rewarded_Wrapper self = this;

        // A null placementName is refused rather than thrown on, because equals is called on
        // this.placement. With placement "x", load("x") proceeds only while lastRewardedName is
        // not "x".
        if (!this.placement.equals(placementName) || admob.lastRewardedName.equals(placementName) || loading || loaded) {
            return false;
        }

        loading = true;
        loaded = false;
        AdRequest.Builder builder = admob.buildRequest(ralnevo_Admob.AD_TYPE_RV);
        AdRequest request = builder.build();
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("admob", loadAdError.getMessage());

                self.rewardedAd = null;
                // Only loading is reset here. loaded keeps its earlier value, which is false on
                // this path because load starts only when loaded is false.
                self.loading = false;

                JSONObject val = new JSONObject();
                try {
                    // The error code goes out as a string, so code 3 becomes "3". It is sent under
                    // onRewardedVideoAdShowFailed, the same event name used when showing fails.
                    val.put("error", "" + loadAdError.getCode());
                } catch (JSONException e) {
                    Log.e("cocos2d-x", "[ralnevo_admob] Failed parsing JSON in onRewardedVideoShowFail.  Error: " + e.getMessage());
                    e.printStackTrace();
                }

                ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "onRewardedVideoAdShowFailed", val);
            }

            @Override
            public void onAdLoaded(RewardedAd r) {
                self.rewardedAd = r;
                self.adSource = r.getResponseInfo().getMediationAdapterClassName();
                Log.d("admob", "onAdLoaded");
                self.loading = false;
                self.loaded = true;
                raiseEvent(self, "onRewardedVideoAdLoaded");
            }
        };

        RewardedAd.load(ralnevo.getActivity(), this.adUnitId, request, callback);

        return true;
    }
}
