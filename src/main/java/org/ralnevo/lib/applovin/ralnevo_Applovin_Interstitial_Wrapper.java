/*
 * Owns one MAX interstitial for an ad unit that may serve several placement names. It tracks
 * whether an ad is loading or loaded and raises events tagged with the ad unit, network and log
 * name. cache starts a load, and the listener made in the constructor updates the flags and calls
 * cache again after a dismissal.
 */
package org.ralnevo.lib.applovin;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Interstitial_Wrapper {

	public ralnevo_Applovin parent;
	public boolean loading = false;
	public boolean loaded = false;
	public ArrayList<String> placements;
	public String adUnitId;
	public MaxInterstitialAd interstitialAd;
	public MaxAd ad;
	public String adSource = "";
	public String logName = "";

	public ralnevo_Applovin_Interstitial_Wrapper(String adUnitId, String placement, ralnevo_Applovin parent) {
		this.adUnitId = adUnitId;
		this.parent = parent;
		this.ad = null;
		loading = false;
		placements = new ArrayList<String>();
		placements.add(placement);

		ralnevo_Applovin_Interstitial_Listener listener = new ralnevo_Applovin_Interstitial_Listener(this);
		this.interstitialAd = new MaxInterstitialAd(this.adUnitId, ralnevo.getActivity());
		this.interstitialAd.setListener(listener);
	}

	/**
	 * name must not be null because equals is called on it, and the match is exact.
	 */
	public boolean containsPlacement(String name) {
		for (String p : this.placements) {
			if (name.equals(p)) {
				return true;
			}
		}
		return false;
	}

	public boolean cache(String name) {
		Log.d("ralnevo_AppLovin", "cache: name = " + name);
		// Refuses a name that is not served here or that equals the last shown name, and also
		// refuses while a request is pending or an ad is ready. A return of true means loadAd was
		// issued.
		if (!containsPlacement(name) || parent.lastInterstitialName.equals(name) || loading || loaded) {
			return false;
		}
		loaded = false;
		loading = true;
		interstitialAd.loadAd();
		return true;
	}

	public void raiseEvent(String eventName) {
		JSONObject o = new JSONObject();
		try {
			o.put("ad", adUnitId);
			o.put("ad_source", adSource);
			o.put("log_name", logName);
			ralnevo.raiseRalneVoEvent("Applovin", eventName, o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
