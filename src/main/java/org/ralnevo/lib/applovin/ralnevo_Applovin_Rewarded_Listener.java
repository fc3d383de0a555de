/*
 * Handles AppLovin MAX rewarded-ad callbacks for one rewarded wrapper. It keeps the last loaded ad
 * on itself and the loading and loaded flags on the wrapper. A dismissal or failed show clears the
 * flags and re-caches for the last shown name. A failed load reports the error at once and
 * schedules its own reload with a growing delay. A granted reward goes to the engine with
 * placement, unit id, network, label and amount.
 */
package org.ralnevo.lib.applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Rewarded_Listener implements MaxRewardedAdListener {

	public ralnevo_Applovin_Rewarded_Wrapper wrapper;
	public MaxAd ad;
	public int failedLoadCount;

	public ralnevo_Applovin_Rewarded_Listener(ralnevo_Applovin_Rewarded_Wrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
		this.ad = null;
		wrapper.loading = false;
		wrapper.loaded = false;
		wrapper.raiseEvent("onRewardedVideoAdShowFailed");
		String name = wrapper.parent.lastRewardedName;
		// Cleared first because cache refuses a name equal to parent.lastRewardedName.
		wrapper.parent.lastRewardedName = "";
		wrapper.cache(name);
	}

	@Override
	public void onAdDisplayed(final MaxAd ad) {
		wrapper.raiseEvent("onRewardedVideoAdOpened");
	}

	@Override
	public void onAdHidden(final MaxAd ad) {
		this.ad = null;
		wrapper.loading = false;
		wrapper.loaded = false;
		wrapper.raiseEvent("onRewardedVideoAdClosed");
		String name = wrapper.parent.lastRewardedName;
		wrapper.parent.lastRewardedName = "";
		wrapper.cache(name);
	}

	@Override
	public void onAdClicked(final MaxAd ad) {
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		Log.d("ralnevo_AppLovin", "onAdLoadFailed: Rewarded = " + error.getMessage());

		this.ad = null;
		// loading stays set while the delayed retry is pending, so cache() issues no second loadAd.
		// loaded is left unchanged.
		wrapper.loading = true;

		JSONObject o = new JSONObject();
		try {
			// Load failures reach the engine under the show-failed event name, with the error code
			// sent as a string. The event is raised even if building the JSON throws.
			o.put("error", "" + error.getCode());
		} catch (JSONException e) {
			Log.e("cocos2d-x", "[ralnevo_applovin] Failed parsing JSON in onRewardedVideoShowFail.  Error: " + e.getMessage());
			e.printStackTrace();
		}
		ralnevo.raiseRalneVoEvent("Applovin", "onRewardedVideoAdShowFailed", o);

		failedLoadCount++;
		// Exponential backoff, capped at 64 seconds
		long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failedLoadCount)));

		// Reloads by calling loadAd directly after 2 s on the first failure, 8 s on the third and
		// 64 s from the sixth on. Only onAdLoaded, onAdHidden or onAdDisplayFailed clear loading.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				wrapper.rewardedAd.loadAd();
			}
		}, retryDelay);
	}

	@Override
	public void onAdLoaded(final MaxAd ad) {
		// Resets the backoff so that the next failure waits 2 s again.
		failedLoadCount = 0;
		this.ad = ad;
		wrapper.adSource = ad.getNetworkName();
		Log.d("ralnevo_AppLovin", "onAdLoaded: RV");
		wrapper.loading = false;
		wrapper.loaded = true;
        wrapper.raiseEvent("onRewardedVideoAdLoaded");
	}

	@Override
	public void onRewardedVideoStarted(MaxAd maxAd) {
	}

	@Override
	public void onRewardedVideoCompleted(MaxAd ad) {
	}

	@Override
	public void onUserRewarded(MaxAd ad, MaxReward reward) {
		JSONObject o = new JSONObject();
		try {
			Log.d("ralnevo_AppLovin", "maxPlacement: " + ad.getPlacement()
					+ ", maxDspName: " + ad.getDspName()
					+ ", maxUnitID: " + ad.getAdUnitId()
					+ ", maxNetworkName: " + ad.getNetworkName()
					+ ", maxRevenue: " + ad.getRevenue()
					+ ", maxRevenuePrecision: " + ad.getRevenuePrecision());
			Log.d("ralnevo_AppLovin",
					"wrapperPlacement: " + wrapper.placement
							+ ", wrapperAdSource: " + wrapper.adSource);
			o.put("ad", wrapper.placement);
			o.put("unit_id", wrapper.adUnitId);
			o.put("ad_source", wrapper.adSource);
			o.put("reward_name", reward.getLabel());
			o.put("reward_amount", reward.getAmount());

		} catch (JSONException e) {
			Log.e("Applovin", "[ralnevo_applovin] Failed parsing JSON in onRewardedVideoAdRewarded.  Error: " + e.getMessage());
			e.printStackTrace();
		}
		// Raised even when filling the object throws, and then carries whatever fields were added
		// before the error.
		ralnevo.raiseRalneVoEvent("Applovin", "onRewardedVideoAdRewarded", o);
	}

}
