/*
 * Connects a command-driven plugin interface to the Google Mobile Ads SDK: callCommand takes a
 * command name with JSON parameters, builds banner, interstitial and rewarded wrappers from an
 * init config, and routes cache, show, hide and readiness calls to them by placement name. The
 * shared state is the three collections bannerAds, interstitialAds and rewardedAds, which lookups
 * search in that order. Most work is posted to the activity's UI thread, while isReady, bannerSize
 * and createNativeAd wait for a UIWithResultDeadlock result before answering. Lifecycle callbacks
 * go to every registered IAdmobAdapter and pause, resume or destroy banner views. The init command
 * must run before any other command can find a placement.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.CallWithResult;
import org.ralnevo.lib.core.UIWithResultDeadlock;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Admob implements ralnevo_plugin {
    /**
     * Returned by getName and used as the event source key in onStop, so changing this public
     * non-final field changes both.
     */
    public static String SDK_KEY = "admob";
    public static final String TAG = "admob";
    /**
     * The ad type values are passed to buildRequest as adType, which forwards them unchanged to
     * each adapter's addToRequest.
     */
    public static final int AD_TYPE_INTERSTITIAL = 0;
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_RV = 3;
    /**
     * Assigned from the config's "appid" inside the placement loop of init, so it stays null when
     * the config lists no placements; runTestSuite passes it to the test suite.
     */
    public String appId;
    /**
     * Rebuilt by setTestDevices and reused by setChildTreatment, so both build their request
     * configuration from the same device list.
     */
    public ArrayList<String> testDeviceIds = new ArrayList<>();
    /**
     * Read only when a RequestConfiguration is built, in setTestDevices and setChildTreatment.
     */
    public boolean childTreatment = false;
    /**
     * Collects progress and error lines written on the UI thread during init; nothing in this
     * class clears it.
     */
    public String initLog = "";
    /**
     * -1 means not measured yet. bannerSize stores measured pixel sizes here, and once positive
     * the value is reused for every banner key, not per banner.
     */
    public int bannerHeight = -1;
    public int bannerWidth = -1;
    /**
     * Set from the init config before banners are created and passed into each banner wrapper's
     * constructor, so later changes do not reach banners that already exist.
     */
    public boolean adaptiveBannerSize = false;
    public int adaptiveBannerAdjustedSizePercents = 100;
    /**
     * Set to the placement key when a show is issued; a non-empty value makes onStop raise an
     * event for the wrapper that owns that placement.
     */
    public String lastInterstitialName = "";
    public String lastRewardedName = "";
    /**
     * Each adapter can add to every request, receives the tracking flag and gets each lifecycle
     * call, in list order.
     */
    public List<IAdmobAdapter> adapters = new ArrayList<IAdmobAdapter>();
    /**
     * Keyed by placement name, which is the key in the config's "placements" object, with one
     * wrapper per banner placement.
     */
    public ConcurrentHashMap<String, ralnevo_Banner_Ad_Wrapper> bannerAds = new ConcurrentHashMap<>();
    /**
     * Holds one wrapper per ad unit id. Placements that share an id are added to the same
     * wrapper's placements list instead of creating a new wrapper.
     */
    public ConcurrentLinkedQueue<ralnevo_Admob_Interstitial_Wrapper> interstitialAds = new ConcurrentLinkedQueue<>();
    /**
     * Holds one wrapper per rewarded placement. Unlike interstitials, wrappers are not shared by
     * ad unit id.
     */
    public ConcurrentLinkedQueue<ralnevo_Admob_Rewarded_Wrapper> rewardedAds = new ConcurrentLinkedQueue<>();
    /**
     * When false, buildRequest adds the non-personalized-ads extra to each request.
     */
    public boolean trackingEnabled = true;

    /**
     * Static and possibly null; runTestSuite does nothing when it is unset.
     */
    public static IAdmobTestSuite testSuite;

    public ralnevo_Admob() {
    }

    /**
     * The callback yields -1, and a null result also maps to -1, so createNativeAd reports -1 as
     * the id.
     */
    public final int createNativeAdId() {
        UIWithResultDeadlock<Integer> uiWithResultDeadlock = new UIWithResultDeadlock<>(new CallWithResult() {
            @Override
            public Object run() {
                int id = -1;
                return id;
            }
        });

        Integer result = uiWithResultDeadlock.getResult();
        return result == null ? -1 : result;
    }

    /**
     * Builds a fresh builder for each request. When tracking is disabled it first attaches the
     * extras bundle, then lets each adapter add its own settings for the given ad type.
     */
    public AdRequest.Builder buildRequest(int adType) {
        AdRequest.Builder builder;
        if(trackingEnabled) {
            builder = new AdRequest.Builder();
        }
        else {
            // The "npa" = "1" network extra asks AdMob for non-personalized ads. It is registered
            // for AdMobAdapter, so only that network receives it.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.d("cocos2d-x", "ralnevo_admob] build request - enable Tracking: false");
            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // Adapters run after the extras are attached, in list order, so each sees and can extend
        // the same builder.
        for(IAdmobAdapter adapter : adapters) {
            adapter.addToRequest(builder, adType);
        }
        return builder;
    }

    @Override
    public void init(Activity activity) {
    }

    /**
     * Replaces the test device list and applies it together with the current childTreatment flag.
     * If reading an element throws, the list keeps the ids read before it, the configuration is
     * not applied, and the method returns false.
     */
    public final boolean setTestDevices(JSONArray params) {
        int i = 0;
        testDeviceIds.clear();
        try {
            for(i = 0; i < params.length(); i++) {
                String devId = params.getString(i);
                testDeviceIds.add(devId);
            }
            // Built from both testDeviceIds and childTreatment, so this call and setChildTreatment
            // apply the same combined settings.
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .setTagForChildDirectedTreatment(childTreatment ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                    .build();
            MobileAds.setRequestConfiguration(configuration);
            return true;
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_admob] Error parsing test devices list. Error: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean callCommand(String command, JSONObject params, JSONObject result) {
        try {
            if(command.equals("init")) {
                // "config" is read on the caller's thread, so a missing config fails right away
                // and the command returns false. Errors inside the config surface only in initLog
                // and the log.
                final JSONObject jsonObject = params.getJSONObject("config");
                // The rest of the parsing and all wrapper creation run on the UI thread.
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initLog += "init started\n";
                        try {
                            JSONObject jsonPlacements = jsonObject.getJSONObject("placements");
                            Iterator<String> keysIterator = jsonPlacements.keys();
                            JSONObject placement;
                            String key;
                            String type;
                            String id;

                            // The adaptive options are read before the placement loop, so every
                            // banner created in this init gets them.
                            if(jsonObject.has("adaptive_banner_size")) {
                                adaptiveBannerSize = jsonObject.getBoolean("adaptive_banner_size");
                            }
                            if(jsonObject.has("adaptive_banner_adjusted_size_percents")) {
                                adaptiveBannerAdjustedSizePercents = jsonObject.getInt("adaptive_banner_adjusted_size_percents");
                            }

                            boolean found;
                            initLog += "Admob init appid " + appId + "\n";
                            // Initialization is only started here. Placements are created right
                            // after without waiting for completion, and the listener only logs
                            // each mediation adapter's status.
                            MobileAds.initialize(ralnevo.getActivity(),
                                new OnInitializationCompleteListener() {
                                    @Override
                                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                        for(String key : statusMap.keySet()) {
                                            AdapterStatus status = statusMap.get(key);
                                            Log.d(TAG, "onInitializationComplete" +
                                                    "key: " + key +
                                                    ", desc: " + status.getDescription() +
                                                    ", initStatus: " + status.getInitializationState());
                                        }
                                    }
                                }
                            );

                            // Each key in "placements" is a placement name, and each entry needs
                            // "type" and "id". A missing field throws, which stops the remaining
                            // placements but keeps those already created.
                            while(keysIterator.hasNext()) {
                                key = keysIterator.next();
                                placement = jsonPlacements.getJSONObject(key);
                                type = placement.getString("type");
                                id = placement.getString("id");
                                appId = jsonObject.getString("appid");

                                // create placement
                                if (type.equals("banner")) {
                                    // The wrapper is stored before create() runs, so the map
                                    // already holds it during creation.
                                    ralnevo_Banner_Ad_Wrapper bannerWrapper = new ralnevo_Banner_Ad_Wrapper(id, key, adaptiveBannerSize, adaptiveBannerAdjustedSizePercents, ralnevo_Admob.this);
                                    bannerAds.put(key, bannerWrapper);
                                    bannerWrapper.create();
                                    initLog += "banner added " + key + "\n";
                                } else if (type.equals("interstitial")) {
                                    // Merges placements that share an ad unit id. For example,
                                    // "level_end" and "pause" with the same id give one wrapper
                                    // whose placements are [level_end, pause].
                                    found = false;
                                    for (ralnevo_Admob_Interstitial_Wrapper w : interstitialAds) {
                                        if (w.adUnitId.equals(id)) {
                                            w.placements.add(key);
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        ralnevo_Admob_Interstitial_Wrapper interstitialWrapper = new ralnevo_Admob_Interstitial_Wrapper(id, key, ralnevo_Admob.this);
                                        interstitialAds.add(interstitialWrapper);
                                    }
                                    initLog += "interstitial added " + key + "\n";
                                } else if (type.equals("native")) {
                                    // native placements are not created
                                } else if (type.equals("rewarded")) {
                                    // Each rewarded placement gets its own wrapper and a load that
                                    // is posted to run later.
                                    final ralnevo_Admob_Rewarded_Wrapper wrapper = new ralnevo_Admob_Rewarded_Wrapper(id, key, ralnevo_Admob.this);
                                    rewardedAds.add(wrapper);
                                    // This runnable is queued behind the running init runnable, so
                                    // it runs after every placement in this config exists. It
                                    // resolves the placement with the same banner, interstitial,
                                    // then rewarded search as cacheAd.
                                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String placement = wrapper.placement;
                                            if (bannerAds.containsKey(placement)) {
                                                bannerAds.get(placement).load();
                                            } else {
                                                boolean found = false;
                                                for (ralnevo_Admob_Interstitial_Wrapper interstitial : interstitialAds) {
                                                    // The assignment in the condition stores load's
                                                    // result in found, and the search stops at the first
                                                    // wrapper whose load returns true.
                                                    if (found = interstitial.load(placement)) {
                                                        break;
                                                    }
                                                }
                                                if (!found) {
                                                    for (ralnevo_Admob_Rewarded_Wrapper rewarded : rewardedAds) {
                                                        if (found = rewarded.load(placement)) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    initLog += "rewarded added " + key + "\n";
                                }
                            }
                        } catch (JSONException e) {
                            // Configuration errors are recorded only here and in the log, because
                            // callCommand has already returned true.
                            initLog += "[ralnevo_Admob] Configuration error. Error: " + e.toString() + "\n";
                            Log.d("cocos2d-x", "[ralnevo_Admob] Configuration error. Error: " + e.toString());
                        }
                    }
                });
                return true;
            } else if(command.equals("setTestDevices")) {
                return setTestDevices(params.getJSONArray("devices"));
            } else if(command.equals("cacheAd")) {
                // cacheAd loads a banner with a matching key. Otherwise it tries interstitial
                // wrappers and then rewarded wrappers, stopping at the first whose load(key)
                // returns true.
                final String key = params.getString("name");
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAds.containsKey(key)) {
                            ralnevo_Banner_Ad_Wrapper wrapper = bannerAds.get(key);
                            wrapper.load();
                        } else {
                            boolean found = false;
                            for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                                if (found = wrapper.load(key)) {
                                    break;
                                }
                            }
                            if (!found) {
                                for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                                    if (found = wrapper.load(key)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                return true;
            } else if(command.equals("showAd")) {
                final String key = params.getString("name");
                // The two branches differ only in logName. A non-empty log_name is used, and an
                // empty or absent one falls back to the placement key.
                if(params.has("log_name")) {
                    final String logName = params.getString("log_name");
                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerAds.containsKey(key)) {
                                ralnevo_Banner_Ad_Wrapper wrapper = bannerAds.get(key);
                                wrapper.setVisibility(true);
                            } else {
                                // Only a wrapper that both owns the key and is loaded is picked;
                                // when none is, the search moves on to rewarded wrappers.
                                ralnevo_Admob_Interstitial_Wrapper interstitial = null;
                                for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                                    if (wrapper.containsPlacement(key) && wrapper.loaded) {
                                        interstitial = wrapper;
                                        break;
                                    }
                                }
                                if (interstitial != null) {
                                    if (!logName.isEmpty()) {
                                        interstitial.logName = logName;
                                    } else {
                                        interstitial.logName = key;
                                    }
                                    boolean found = false;
                                    InterstitialAd interstitialAd = interstitial.interstitialAd;
                                    if (interstitialAd != null && interstitial.loaded) {
                                        // A new full-screen callback is attached before show so it
                                        // is in place for the events of this showing.
                                        interstitialAd.setFullScreenContentCallback(new ralnevo_Admob_Interstitial_Wrapper$2(interstitial, interstitial));
                                        interstitial.interstitialAd.show(ralnevo.getActivity());
                                        found = true;
                                    }
                                    if (found) {
                                        // Records the placement key, not logName, for onStop.
                                        lastInterstitialName = key;
                                    }
                                } else {
                                    // The first rewarded wrapper with this placement that is
                                    // loaded is shown, and the loop ends after it either way.
                                    for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                                        if (wrapper.placement.equals(key) && wrapper.loaded) {
                                            boolean found = false;
                                            RewardedAd rewardedAd = wrapper.rewardedAd;
                                            if (rewardedAd != null && wrapper.loaded) {
                                                rewardedAd.setFullScreenContentCallback(new ralnevo_Admob_Rewarded_Wrapper$2(wrapper, wrapper));
                                                // The second listener passed to show receives the
                                                // user's reward for this showing.
                                                wrapper.rewardedAd.show(ralnevo.getActivity(), new ralnevo_Admob_Rewarded_Wrapper$3(wrapper));
                                                found = true;
                                            }
                                            if (found) {
                                                // Records the placement key for the rewarded event
                                                // raised in onStop.
                                                lastRewardedName = key;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerAds.containsKey(key)) {
                                ralnevo_Banner_Ad_Wrapper wrapper = bannerAds.get(key);
                                wrapper.setVisibility(true);
                            } else {
                                ralnevo_Admob_Interstitial_Wrapper interstitial = null;
                                for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                                    if (wrapper.containsPlacement(key) && wrapper.loaded) {
                                        interstitial = wrapper;
                                        break;
                                    }
                                }
                                if (interstitial != null) {
                                    // Without a log_name, the placement key doubles as the log
                                    // name.
                                    interstitial.logName = key;
                                    boolean found = false;
                                    InterstitialAd interstitialAd = interstitial.interstitialAd;
                                    if (interstitialAd != null && interstitial.loaded) {
                                        interstitialAd.setFullScreenContentCallback(new ralnevo_Admob_Interstitial_Wrapper$2(interstitial, interstitial));
                                        interstitial.interstitialAd.show(ralnevo.getActivity());
                                        found = true;
                                    }
                                    if (found) {
                                        lastInterstitialName = key;
                                    }
                                } else {
                                    for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                                        if (wrapper.placement.equals(key) && wrapper.loaded) {
                                            boolean found = false;
                                            RewardedAd rewardedAd = wrapper.rewardedAd;
                                            if (rewardedAd != null && wrapper.loaded) {
                                                rewardedAd.setFullScreenContentCallback(new ralnevo_Admob_Rewarded_Wrapper$2(wrapper, wrapper));
                                                wrapper.rewardedAd.show(ralnevo.getActivity(), new ralnevo_Admob_Rewarded_Wrapper$3(wrapper));
                                                found = true;
                                            }
                                            if (found) {
                                                lastRewardedName = key;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                return true;
            } else if(command.equals("hideAd")) {
                // Only banners can be hidden; any other key is ignored silently.
                final String key = params.getString("name");
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAds.containsKey(key)) {
                            ralnevo_Banner_Ad_Wrapper wrapper = bannerAds.get(key);
                            wrapper.setVisibility(false);
                        }
                    }
                });
                return true;
            } else if(command.equals("isReady")) {
                final String key = params.getString("name");
                // Checks banners, then interstitials, then rewarded ads. An interstitial that owns
                // the key returns its loaded flag even when false, without looking at rewarded
                // wrappers.
                UIWithResultDeadlock<Boolean> uiWithResultDeadlock = new UIWithResultDeadlock<>(new CallWithResult() {
                    @Override
                    public Object run() {
                        boolean ready = false;
                        if (bannerAds.containsKey(key)) {
                            ralnevo_Banner_Ad_Wrapper wrapper = bannerAds.get(key);
                            ready = wrapper.isLoaded();
                        } else {
                            boolean found = false;
                            for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                                if (wrapper.containsPlacement(key)) {
                                    ready = wrapper.loaded;
                                    found = true;
                                    break;
                                }
                            }
                            if(!found) {
                                // app open ads are never reported as ready
                                if(!key.equals("app_open_ad")) {
                                    for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                                        if (wrapper.placement.equals(key)) {
                                            ready = wrapper.loaded;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        return ready;
                    }
                });
                Boolean ready = uiWithResultDeadlock.getResult();
                // A null result from the wait is reported as not ready.
                result.put("is_ready", ready == null ? false : ready.booleanValue());
                return true;
            } else if(command.equals("bannerSize")) {
                // Width and height are found separately, each with a cached fast path or a
                // measurement.
                final String key = params.getString("name");
                int width;
                // The cached width is used only when the key is a banner and bannerWidth is
                // positive. For example, the first call for "top" has bannerWidth -1 and measures,
                // while an unknown key measures, finds no banner and returns 0 without touching
                // the cache.
                if(!bannerAds.containsKey(key) || (width = bannerWidth) <= 0) {
                    UIWithResultDeadlock<Integer> uiWithResultDeadlock = new UIWithResultDeadlock<>(new CallWithResult() {
                        @Override
                        public Object run() {
                            int size = 0;
                            if (bannerAds.containsKey(key)) {
                                // For adaptive banners the view's current size is taken only when
                                // positive; otherwise the cache keeps its old value, which can be
                                // -1 before a size is known. Non-adaptive banners use the standard
                                // 320x50 dp size, e.g. 640 px wide at density 2.0.
                                if(adaptiveBannerSize) {
                                    if(bannerAds.get(key).adView.getAdSize().getWidthInPixels(ralnevo.getActivity()) > 0) {
                                        bannerWidth = bannerAds.get(key).adView.getAdSize().getWidthInPixels(ralnevo.getActivity());
                                    }
                                }
                                else {
                                    bannerWidth = AdSize.BANNER.getWidthInPixels(ralnevo.getActivity());
                                }
                                size = bannerWidth;
                            }
                            return size;
                        }
                    });
                    Integer value = uiWithResultDeadlock.getResult();
                    width = value == null ? 0 : value;
                }

                int height;
                // Same rules as the width: the cache is shared by all banners, and an unknown key
                // yields 0.
                if(!bannerAds.containsKey(key) || (height = bannerHeight) <= 0) {
                    UIWithResultDeadlock<Integer> uiWithResultDeadlock = new UIWithResultDeadlock<>(new CallWithResult() {
                        @Override
                        public Object run() {
                            int size = 0;
                            if (bannerAds.containsKey(key)) {
                                if(adaptiveBannerSize) {
                                    if(bannerAds.get(key).adView.getAdSize().getHeightInPixels(ralnevo.getActivity()) > 0) {
                                        bannerHeight = bannerAds.get(key).adView.getAdSize().getHeightInPixels(ralnevo.getActivity());
                                    }
                                }
                                else {
                                    bannerHeight = AdSize.BANNER.getHeightInPixels(ralnevo.getActivity());
                                }
                                size = bannerHeight;
                            }
                            return size;
                        }
                    });
                    Integer value = uiWithResultDeadlock.getResult();
                    height = value == null ? 0 : value;
                }
                result.put("width", width);
                result.put("height", height);
                return true;
            } else if(command.equals("setAppVolume")) {
                // The JSON number is narrowed to float; the SDK takes app volume as a value from 0
                // to 1.
                float volume = (float) params.getDouble("volume");
                MobileAds.setAppVolume(volume);
                return true;
            } else if(command.equals("setAppMuted")) {
                boolean muted = params.getBoolean("muted");
                MobileAds.setAppMuted(muted);
                return true;
            } else if(command.equals("getVersion")) {
                // A constant string, not a value read from the SDK.
                result.put("version", "20.4.0");
                return true;
            } else if(command.equals("createNativeAd")) {
                // Reading placement_id makes it required: without it getString throws and the
                // command returns false.
                params.getString("placement_id");
                int id = createNativeAdId();
                result.put("id", id);
                return true;
            } else if(command.equals("runTestSuite")) {
                // The test suite is launched on the UI thread with the app id from init.
                if(testSuite != null) {
                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            testSuite.launch(appId);
                        }
                    });
                }
                return true;
            } else if(command.equals("enableTracking")) {
                // The flag affects later buildRequest calls and is also pushed to every adapter.
                trackingEnabled = params.getBoolean("enable");
                for(IAdmobAdapter adapter : adapters) {
                    adapter.setTrackingEnabled(trackingEnabled);
                }
                return true;
            } else if(command.equals("getBannerAd")) {
                // Returns the banner wrapper's id and makes that banner visible on the UI thread.
                // An unknown name returns -1 and schedules nothing.
                String name = params.getString("name");
                int id = -1;
                if(bannerAds.containsKey(name)) {
                    id = bannerAds.get(name).id;
                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerAds.get(name).setVisibility(true);
                        }
                    });
                }
                result.put("id", id);
                return true;
            } else if(command.equals("setChildTreatment")) {
                // Stores the flag and rebuilds the whole configuration with the current test
                // device list.
                childTreatment = params.getBoolean("val");
                RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .setTagForChildDirectedTreatment(childTreatment ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                    .build();
                MobileAds.setRequestConfiguration(configuration);
                return true;
            } else return true;
        } catch(JSONException e) {
            // Any JSON read or write failure above ends here and the command returns false.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public boolean onBackPressed() {
        for(IAdmobAdapter adapter : adapters) {
            adapter.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // No activity results are handled here.
        return false;
    }

    @Override
    public void onConncectionStatusChanged(final boolean connected) {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(connected) {
                    for(ralnevo_Banner_Ad_Wrapper wrapper : bannerAds.values()) {
                        // Skips banners that are already loaded or whose listener reports a load
                        // in progress, so a reconnect does not start a second request for them.
                        if(!wrapper.isLoaded() && !(wrapper.listener != null && wrapper.listener.loading)) {
                            wrapper.load();
                        }
                    }
                    for(ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                        // One wrapper holds one ad for all its placements, so placements are tried
                        // in order and the first that load accepts ends the retry for that
                        // wrapper.
                        for(String key : wrapper.placements) {
                            if (wrapper.load(key)) {
                                break;
                            }
                        }
                    }
                    for(ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                        // Every rewarded wrapper is asked to load its single placement.
                        wrapper.load(wrapper.placement);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        for(IAdmobAdapter adapter : adapters) {
            adapter.onStart();
        }
    }

    @Override
    public void onResume() {
        for(IAdmobAdapter adapter : adapters) {
            adapter.onResume();
        }
        for(ralnevo_Banner_Ad_Wrapper banner : bannerAds.values()) {
            banner.adView.resume();
        }
    }

    @Override
    public void onPause() {
        for(IAdmobAdapter adapter : adapters) {
            adapter.onPause();
        }
        for(ralnevo_Banner_Ad_Wrapper banner : bannerAds.values()) {
            banner.adView.pause();
        }
    }

    @Override
    public void onStop() {
        for(IAdmobAdapter adapter : adapters) {
            adapter.onStop();
        }
        if(!lastInterstitialName.isEmpty()) {
            for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitialAds) {
                if (wrapper.containsPlacement(lastInterstitialName)) {
                    JSONObject object = new JSONObject();
                    try {
                        // The name is read through the wrapper's admob reference, the plugin
                        // instance passed to its constructor.
                        object.put("ad", wrapper.admob.lastInterstitialName);
                        object.put("ad_source", wrapper.adSource);
                        ralnevo.raiseRalneVoEvent(SDK_KEY, "interstitialWillLeaveApplication", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if(!lastRewardedName.isEmpty()) {
            for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                if (wrapper.placement.equals(lastRewardedName)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ad", wrapper.admob.lastRewardedName);
                        object.put("ad_source", wrapper.adSource);
                        ralnevo.raiseRalneVoEvent(SDK_KEY, "onRewardedVideoAdClicked", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // clean banners
        for (ralnevo_Banner_Ad_Wrapper banner : bannerAds.values()) {
            if (banner.adView != null)
                banner.adView.destroy();
        }
        for(IAdmobAdapter adapter : adapters) {
            adapter.onDestroy();
        }
    }
}
