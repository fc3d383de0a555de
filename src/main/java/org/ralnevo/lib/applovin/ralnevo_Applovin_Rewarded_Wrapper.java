/*
 * Owns the MAX rewarded ad for one ad unit and one placement name. The rewarded listener updates
 * its loading and loaded flags, and its events are tagged with placement, unit id and network.
 */
package org.ralnevo.lib.applovin;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Rewarded_Wrapper {

	public ralnevo_Applovin parent;
	public boolean loading = false;
	public boolean loaded = false;
	public String placement;
	public String adUnitId;
	public MaxRewardedAd rewardedAd;
	public String adSource = "";

	public ralnevo_Applovin_Rewarded_Wrapper(String adUnitId, String placement, ralnevo_Applovin parent) {
		this.placement = placement;
		this.adUnitId = adUnitId;
		this.parent = parent;
		this.rewardedAd = null;
		loading = false;
		loaded = false;

		ralnevo_Applovin_Rewarded_Listener listener = new ralnevo_Applovin_Rewarded_Listener(this);
		this.rewardedAd = MaxRewardedAd.getInstance(adUnitId, ralnevo.getActivity());
		this.rewardedAd.setListener(listener);
	}

	public boolean cache(String name) {
		// Loads only for this exact placement, and only when it is not the last shown name and
		// nothing is pending or ready. The listener calls this after clearing the last shown name.
		if ((!placement.equals(name)) || parent.lastRewardedName.equals(name) || loading || loaded) {
			return false;
		}
		loading = true;
		loaded = false;
		rewardedAd.loadAd();
		return true;
	}

	public void raiseEvent(String eventName) {
		JSONObject o = new JSONObject();
		try {
			o.put("ad", placement);
			o.put("unit_id", adUnitId);
			o.put("ad_source", adSource);
			ralnevo.raiseRalneVoEvent("Applovin", eventName, o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
