/*
 * Receives AppLovin MAX banner callbacks for one banner wrapper and turns them into engine events,
 * mostly through the wrapper's sendEvent. Its loaded and loading flags are the state that the
 * wrapper's load and isLoaded read. A load request sets loading, and both the success and the
 * failure callback clear it again. A successful adaptive load also rewrites the wrapper's size in
 * pixels.
 */
package org.ralnevo.lib.applovin;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Banner_Listener implements MaxAdViewAdListener {

	public ralnevo_Applovin_Banner_Wrapper wrapper;
	/**
	 * Network name of the last loaded ad. It is empty until the first load and is reused by later
	 * expand and collapse events.
	 */
	public String adSource = "";
	public boolean loaded = false;
	public boolean loading = false;

	public ralnevo_Applovin_Banner_Listener(ralnevo_Applovin_Banner_Wrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onAdCollapsed(final MaxAd ad) {
		Log.d("ralnevo_AppLovin", "banner: onAdCollapsed");
		wrapper.sendEvent("interstitialDidDismissScreen", adSource);
	}

	@Override
	public void onAdDisplayed(final MaxAd ad) {
		Log.d("ralnevo_AppLovin", "banner: onAdDisplayed");
	}

	@Override
	public void onAdExpanded(final MaxAd ad) {
		Log.d("ralnevo_AppLovin", "banner: onAdExpanded");
		wrapper.sendEvent("interstitialWillPresentScreen", adSource);
	}

	@Override
	public void onAdHidden(final MaxAd ad) {
		Log.d("ralnevo_AppLovin", "banner: onAdHidden");
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		Log.d("ralnevo_AppLovin", "onAdLoadFailed: Banner = " + error.getMessage());
		// Clearing both flags lets the wrapper's load start a new request, since no retry is
		// scheduled here.
		loaded = false;
		loading = false;
		
		JSONObject o = new JSONObject();
	    try {
			o.put("ad", wrapper.placement);
			o.put("error", error.getMessage());		
			ralnevo.raiseRalneVoEvent("Applovin", "interstitialDidFailToReceiveAdWithError", o);
			Log.d("ralnevo_AppLovin", "onAdFailedToLoad: placement = " + wrapper.placement + ", error = " + error.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdLoaded(final MaxAd ad) {
		loaded = true;
		loading = false;
		// Adaptive banners may fill at a size other than the height createAdView reserved. The
		// SDK's dp size is converted to pixels and stored where getWidth and getHeight read it.
		// For example, 320 by 50 dp at density 2 gives 640 by 100 px.
		if (wrapper.adaptive) {
			AppLovinSdkUtils.Size size = ad.getSize();
			int w = size.getWidth(); // in DPI
			int h = size.getHeight(); // in DPI
			int widthPx = AppLovinSdkUtils.dpToPx(ralnevo.getActivity(), w);
			int heightPx = AppLovinSdkUtils.dpToPx(ralnevo.getActivity(), h);
			Log.d("ralnevo_AppLovin",
					"banner onAdLoaded: widthDp: " + w + ", heightDp: " + h + ", widthPx: " + widthPx + ", heightPx: " + heightPx);
			wrapper.size.width = widthPx;
			wrapper.size.height = heightPx;
		}

		// Set before the event so that adViewDidReceiveAd carries the network that filled the ad.
		adSource = ad.getNetworkName();
		wrapper.sendEvent("adViewDidReceiveAd", adSource);
		Log.d("ralnevo_AppLovin", "onAdLoaded: banner");
	}

	@Override
	public void onAdClicked(final MaxAd ad) {
	}

	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
	}
}
