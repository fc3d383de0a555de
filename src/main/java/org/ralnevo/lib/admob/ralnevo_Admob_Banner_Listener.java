/*
 * Reports a banner ad's lifecycle callbacks as events under ralnevo_Admob.SDK_KEY. Each event
 * carries the placement name and, once a load has succeeded, the mediation adapter class name. In
 * this class the public loaded and loading flags change only in the two load-outcome callbacks,
 * and nothing here sets loading to true.
 */
package org.ralnevo.lib.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Admob_Banner_Listener extends AdListener {
    public String placement;
    /**
     * Stays empty until onAdLoaded fills it, so events raised before the first successful load
     * send an empty ad_source.
     */
    public String adSource = "";
    public boolean loaded = false;
    public boolean loading = false;
    public AdView adView;

    public ralnevo_Admob_Banner_Listener(String unitId, String placement, ralnevo_Banner_Ad_Wrapper bannerWrapper, AdView adView) {
        this.placement = placement;
        this.adView = adView;
    }

    public final void raiseEvent(String type) {
        JSONObject val = new JSONObject();
        try {
            val.put("ad", placement);
            val.put("ad_source", adSource);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, type, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        raiseEvent("adViewDidDismissScreen");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Both flags drop to false, so a caller polling them sees the banner as idle with no ad.
        // The failure event carries the error text but no ad_source.
        loaded = false;
        loading = false;
        JSONObject val = new JSONObject();
        try {
            val.put("ad", placement);
            val.put("error", loadAdError.getMessage());
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "adViewDidFailToReceiveAdWithError", val);
            Log.d("ralnevo_admob","onAdFailedToLoad: placement = " + placement + ", error = " + loadAdError.getMessage());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        loaded = true;
        loading = false;
        // Read from the view once the load finishes. It must be set before raiseEvent, which
        // copies adSource into the event.
        adSource = adView.getResponseInfo().getMediationAdapterClassName();

        raiseEvent("adViewDidReceiveAd");

        Log.d("ralnevo_admob","onAdLoaded: banner");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

        raiseEvent("adViewWillPresentScreen");
    }
}
