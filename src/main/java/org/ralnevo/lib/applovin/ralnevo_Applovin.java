/*
 * Plugin entry point that routes string commands to the AppLovin SDK and the ad wrappers, and
 * passes activity lifecycle calls on to its adapter list. Most ad commands only post a small
 * Runnable to the UI thread, so loading and showing happen later; isReady, bannerSize and
 * getBannerAd fill out_result directly. The init listener creates the wrappers and keeps them in
 * the shared banner map and queues, which the posted tasks, the connection handler and onStop all
 * walk.
 */
package org.ralnevo.lib.applovin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.UIWithResultDeadlock;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Applovin implements ralnevo_plugin {
    public static final String SDK_KEY = "Applovin";

    public static final String SDK_TAG = "ralnevo_AppLovin";

    /**
     * Running text log of init and placement steps, added to by the init tasks and by appendLog.
     */
    public String log = "";

    /**
     * Set from the init config's adaptive_banner_size; new banner wrappers and the bannerSize
     * command use it.
     */
    public boolean adaptiveBannerSize = false;
    /**
     * Placement names of the last rewarded and interstitial ads that were actually shown; while
     * they are non-empty, onStop raises events for them.
     */
    public String lastRewardedName = "";
    public String lastInterstitialName = "";

    /**
     * Concurrent collections, because callCommand reads them on its calling thread while tasks on
     * the UI thread change them. Banners are keyed by placement name, and one interstitial wrapper
     * may hold several placements.
     */
    public ConcurrentHashMap<String, ralnevo_Applovin_Banner_Wrapper> bannerWrappers = new ConcurrentHashMap<String, ralnevo_Applovin_Banner_Wrapper>();
    public ConcurrentLinkedQueue<ralnevo_Applovin_Rewarded_Wrapper> mopubRewardVideoWrappers = new ConcurrentLinkedQueue<ralnevo_Applovin_Rewarded_Wrapper>();
    public final ConcurrentLinkedQueue<ralnevo_Applovin_Interstitial_Wrapper> mopubInterstitialWrappers = new ConcurrentLinkedQueue<ralnevo_Applovin_Interstitial_Wrapper>();

    public List<IApplovinAdapter> adapters = new ArrayList<IApplovinAdapter>();

	/**
	 * Posts a load task for the placement and returns true at once, whether or not the name is
	 * known or anything loads.
	 */
	public static boolean cacheAd( ralnevo_Applovin plugin, final String name) {
        ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$4(plugin, plugin, name));
		return true;
	}

    /**
     * Appends the object's string form to the plugin log and returns the whole updated log.
     */
    public static String appendLog(ralnevo_Applovin plugin, Object object) {
        return plugin.log += object;
    }

	@Override
	@SuppressLint("ResourceAsColor")
	public boolean callCommand( final String method, JSONObject params, JSONObject out_result) {
		// Stays false only when a JSONException is thrown; any other method name, known or not,
		// returns true.
		boolean result = false;

		try {
			if (method.equals("init")) {
                JSONObject config = params.getJSONObject("config");
                // The command returns before the SDK is initialized, because setup runs later in
                // the posted task.
                ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$2(this, this, config));
            }
			else if (method.equals("setTestDevices")) {
                // The devices array is only read, so a missing or wrongly typed devices key is the
                // only way this command returns false.
                params.getJSONArray("devices");
            }
			else if (method.equals("cacheAd")) {
                String name = params.getString("name");
                ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$4(this, this, name));
			}
			else if (method.equals("showAd")) {
                String name = params.getString("name");
                // Without log_name an empty string is passed, and the show task turns it into the
                // placement name.
                if (params.has("log_name")) {
                    String logName = params.getString("log_name");
                    ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$6(this, this, name, logName));
                }
                else {
                    ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$6(this, this, name, ""));
                }
			}
			else if (method.equals("hideAd")) {
                String name = params.getString("name");
                ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$1(this, this, name));
			}
            else if (method.equals("isReady")) {
                String name = params.getString("name");

                // A null result from UIWithResultDeadlock is reported as not ready, so is_ready is
                // always a boolean.
                Boolean isLoadedValue = new UIWithResultDeadlock<Boolean>(new ralnevo_Applovin$5(this, this, name)).getResult();
                if (isLoadedValue == null) {
                    isLoadedValue = false;
                }
                out_result.put("is_ready", isLoadedValue);
            }
			else if (method.equals("bannerSize")) {
                String name = params.getString("name");
                // The default height is the banner_height resource in pixels converted to dp. The
                // adaptive height replaces it in dp, and the final value is converted back to
                // pixels; at a density of 2, a 100 px resource gives 50 dp and reports 100 px
                // again.
                int adHeight = AppLovinSdkUtils.pxToDp(ralnevo.getActivity(), ralnevo.getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height));
                if (adaptiveBannerSize) {
                    adHeight = MaxAdFormat.BANNER.getAdaptiveSize(ralnevo.getActivity()).getHeight();
                }
                adHeight = AppLovinSdkUtils.dpToPx(ralnevo.getActivity(), adHeight);
                Log.d(SDK_TAG, "callCommand bannerSize: width: " + -1 + ", height: " + adHeight);
                // Width is always reported as -1; only the height varies.
                out_result.put("width", -1);
                out_result.put("height", adHeight);
            }
			else if (method.equals("setAppVolume")) {
                // The volume is only read, so a missing key makes the command return false.
                params.getDouble("volume");
            }
            else if (method.equals("setAppMuted")) {
                boolean isMuted = params.getBoolean("muted");
                AppLovinSdk.getInstance(ralnevo.getActivity()).getSettings().setMuted(isMuted);
            }
            else if (method.equals("getVersion")) {
                out_result.put("version", "-1");
            }
			else if (method.equals("createNativeAd")) {
                out_result.put("id", -1);
            }
			else if (method.equals("runTestSuite")) {
                AppLovinSdk.getInstance(ralnevo.getActivity()).showMediationDebugger();
            }
			else if (method.equals("enableTracking")) {
                boolean isEnable = params.getBoolean("enable");

                // Enabling tracking clears do-not-sell and grants consent, disabling does the
                // opposite, and every adapter gets the same flag.
                AppLovinPrivacySettings.setDoNotSell(!isEnable, ralnevo.getActivity());
                AppLovinPrivacySettings.setHasUserConsent(isEnable, ralnevo.getActivity());

                for (IApplovinAdapter adapter : adapters) {
                    adapter.enableTracking(isEnable);
                }
            }
			else if (method.equals("getBannerAd")) {
                String name = params.getString("name");
                // Unknown names report -1. A known banner reports its view id and is made visible
                // through runOnUiThread, so visibility may change after the id is returned.
                int id = -1;

                if (bannerWrappers.containsKey(name)) {
                    id = bannerWrappers.get(name).nativeViewId;
                    ralnevo.getActivity().runOnUiThread(new ralnevo_Applovin$7(this, name, true));
                }

                out_result.put("id", id);
            }
			else if (method.equals("setChildTreatment")) {
                boolean isChild = params.getBoolean("val");
                // The val flag marks the user as age restricted for the SDK.
                AppLovinPrivacySettings.setIsAgeRestrictedUser(isChild, ralnevo.getActivity());
            }
            result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getName() { return SDK_KEY; }

	/**
	 * Does nothing; the SDK starts only through the init command.
	 */
	@Override
	public void init( Activity activity) {
	}
	
	@Override
	public boolean onBackPressed() {
        for (IApplovinAdapter adapter : adapters) {
            adapter.onBackPressed();
        }
        // Returns false after notifying the adapters, so this plugin does not consume the back
        // press.
        return false;
    }
	
	@Override
	public void onConncectionStatusChanged( final boolean connected) {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On reconnect, banners that are neither loaded nor loading are reloaded; a banner
                // whose listener is null counts as not loading.
                if (connected) {
                    for (ralnevo_Applovin_Banner_Wrapper bannerWrapper : bannerWrappers.values()) {
                        if (!bannerWrapper.isLoaded()) {
                            boolean isLoading = (bannerWrapper.listener != null && bannerWrapper.listener.loading);
                            if (!isLoading) {
                                bannerWrapper.load();
                            }
                        }
                    }

                    for (ralnevo_Applovin_Interstitial_Wrapper interstitialWrapper : mopubInterstitialWrappers) {
                        // Each interstitial wrapper tries its placements in order until one cache
                        // call returns true, and every rewarded wrapper is cached for its single
                        // placement.
                        for (String placement : interstitialWrapper.placements) {
                            if (interstitialWrapper.cache(placement))
                                break;
                        }
                    }
                    for (ralnevo_Applovin_Rewarded_Wrapper wrapper : mopubRewardVideoWrappers) {
                        wrapper.cache(wrapper.placement);
                    }
                }
            }
        });
    }
	
	@Override
	public void onDestroy() {
        // Banner views are destroyed before the adapters get onDestroy; wrappers whose view was
        // never created are skipped.
        for (ralnevo_Applovin_Banner_Wrapper bannerWrapper : bannerWrappers.values()) {
            if (bannerWrapper.adView != null) {
                bannerWrapper.adView.destroy();
            }
        }
        for (IApplovinAdapter adapter : adapters) {
            adapter.onDestroy();
        }
    }
	
	@Override
	public void onPause() {
        for (IApplovinAdapter adapter : adapters) {
            adapter.onPause();
        }
    }
	
	@Override
	public void onResume() {
        for (IApplovinAdapter adapter : adapters) {
            adapter.onResume();
        }
    }
	
	@Override
	public void onStart() {
        for (IApplovinAdapter adapter : adapters) {
            adapter.onStart();
        }
    }
	
	@Override
	public void onStop() {
        for (IApplovinAdapter adapter : adapters) {
            adapter.onStop();
        }

        // The app goes to the background after an ad was shown: report it for the last shown ads.
        if (!lastInterstitialName.isEmpty()) {
            for (ralnevo_Applovin_Interstitial_Wrapper wrapper : mopubInterstitialWrappers) {
                if (wrapper.containsPlacement(lastInterstitialName)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("ad", wrapper.parent.lastInterstitialName);
                        params.put("ad_source", wrapper.adSource);
                        ralnevo.raiseRalneVoEvent(SDK_KEY, "interstitialWillLeaveApplication", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Rewarded wrappers report the same way, under the onRewardedVideoAdClicked event name.
        if (!lastRewardedName.isEmpty()) {
            for (ralnevo_Applovin_Rewarded_Wrapper wrapper : mopubRewardVideoWrappers) {
                if (wrapper.placement.equals(lastRewardedName)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("ad", wrapper.parent.lastRewardedName);
                        params.put("ad_source", wrapper.adSource);
                        ralnevo.raiseRalneVoEvent(SDK_KEY, "onRewardedVideoAdClicked", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// This plugin handles no activity results.
		return false;
	}

}
