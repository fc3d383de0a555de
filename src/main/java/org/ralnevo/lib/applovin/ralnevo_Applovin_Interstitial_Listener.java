/*
 * Handles AppLovin MAX interstitial callbacks for one interstitial wrapper. It keeps the wrapper's
 * ad, loading and loaded fields in step with the SDK and raises engine events through the wrapper.
 * After an ad is hidden or fails to show, it caches again for the placement last shown. After a
 * load fails, it reloads by itself with a growing delay.
 */
package org.ralnevo.lib.applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Interstitial_Listener implements MaxAdListener {

	public ralnevo_Applovin_Interstitial_Wrapper wrapper;
	public int failedLoadCount;

	public ralnevo_Applovin_Interstitial_Listener(ralnevo_Applovin_Interstitial_Wrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
		wrapper.ad = null;
		wrapper.loading = false;
		wrapper.loaded = false;
		wrapper.raiseEvent("interstitialDidFailToPresentScreen");
		String name = wrapper.parent.lastInterstitialName;
		// The last shown name is cleared first because cache refuses a name equal to
		// parent.lastInterstitialName.
		wrapper.parent.lastInterstitialName = "";
		wrapper.cache(name);
	}

	@Override
	public void onAdDisplayed(final MaxAd ad) {
		wrapper.raiseEvent("interstitialWillPresentScreen");
	}

	@Override
	public void onAdHidden(final MaxAd ad) {
		wrapper.ad = null;
		wrapper.loading = false;
		wrapper.loaded = false;
		wrapper.raiseEvent("interstitialDidDismissScreen");
		String name = wrapper.parent.lastInterstitialName;
		wrapper.parent.lastInterstitialName = "";
		wrapper.cache(name);
	}

	@Override
	public void onAdClicked(final MaxAd ad) {

	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		Log.d("ralnevo_AppLovin", "onAdLoadFailed: Interstitial = " + error.getMessage());

		failedLoadCount++;
		// Exponential backoff, capped at 64 seconds
		long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failedLoadCount)));

		// The failure event and the reload both wait for the delay: 2 s after the first failure, 8
		// s after the third, and 64 s from the sixth on.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				wrapper.ad = null;
				wrapper.loading = false;
				wrapper.loaded = false;

				JSONObject o = new JSONObject();
				try {
					o.put("ad", wrapper.adUnitId);
					o.put("log_name", wrapper.logName);
					o.put("error", error.getCode());
					ralnevo.raiseRalneVoEvent("Applovin", "interstitialDidFailToReceiveAdWithError", o);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Calls the SDK directly instead of going through cache, so the placement checks
				// do not apply to retries.
				wrapper.interstitialAd.loadAd();
			}
		}, retryDelay);
	}

	@Override
	public void onAdLoaded(final MaxAd ad) {
		Log.d("ralnevo_AppLovin", "onAdLoaded: inter");
		// A success resets the backoff, so the next failure waits 2 s again.
		failedLoadCount = 0;
		wrapper.ad = ad;
		wrapper.adSource = ad.getNetworkName();
		wrapper.loaded = true;
		wrapper.loading = false;
		wrapper.raiseEvent("interstitialDidReceiveAd");
	}

}
