/*
 * Drives the Applovin plug-in through the engine's command and event bridge, acting as the
 * AppLovin SDK wherever it would answer by calling the listeners the wrappers hand it. Each test
 * starts from the plug-in looked up in setUp. sdkInitialized must run before the interstitial and
 * rewarded fields hold anything. mockedPlacements then replaces those wrappers' ads with mocks so
 * the tests can count loadAd and showAd. The tests cover registration after SDK init, caching,
 * readiness, showing and reloading, retrying failed loads, banner visibility and size, privacy
 * settings, connectivity and teardown.
 */
package org.ralnevo.lib.applovin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.ralnevo.lib.core.ActivityTestBase;
import org.ralnevo.lib.core.RecordingAdapter;
import org.ralnevo.lib.core.ralnevo;

/**
 * Offline the SDK's loads never answer: the tests play its part with mocked ads and by calling
 * the listeners that the wrappers give it.
 */
public class ralnevo_ApplovinTest extends ActivityTestBase {
    /**
     * Both interstitial placements share the unit inter-unit, so init puts them into one
     * interstitial wrapper, as the init test shows for its own pair. Caching or showing either
     * name therefore reaches the same mocked ad.
     */
    static final String PLACEMENTS = "{'banner':{'type':'banner','id':'banner-unit'},'top':{'type':'banner','id':'banner-unit'},"
            + "'level_end':{'type':'interstitial','id':'inter-unit'},"
            + "'pause':{'type':'interstitial','id':'inter-unit'},"
            + "'bonus':{'type':'rewarded','id':'rewarded-unit'}}";

    ralnevo_Applovin applovin;
    ralnevo_Applovin_Interstitial_Wrapper interstitial;
    ralnevo_Applovin_Rewarded_Wrapper rewarded;
    /**
     * Every listener callback gets this ad, and its network name comes back as ad_source in the
     * load event.
     */
    MaxAd ad = mock(MaxAd.class);

    @Before
    public void setUp() {
        applovin = plugin("Applovin");
        when(ad.getNetworkName()).thenReturn("TestNetwork");
    }

    /** The SDK has initialized: it calls the listener that init gave it, with these placements. */
    private void sdkInitialized(String placements) throws Exception {
        JSONObject json = new JSONObject(placements);
        // The SDK's init callback is built here with the placement keys and the JSON, and called
        // with a null configuration, as a finished init would. Registering the wrappers happens
        // inside it.
        new ralnevo_Applovin$3(applovin, json.keys(), json, applovin, new boolean[1]).onSdkInitialized(null);
        // The callback posts its work to the main looper, so the wrappers exist only after it
        // runs.
        idle();
        // With PLACEMENTS there is one interstitial wrapper and one rewarded wrapper, so peek gets
        // the one that holds every placement of that type.
        interstitial = applovin.mopubInterstitialWrappers.peek();
        rewarded = applovin.mopubRewardVideoWrappers.peek();
    }

    /** Placements whose ads are mocked, none of them loaded. */
    private void mockedPlacements() throws Exception {
        sdkInitialized(PLACEMENTS);
        interstitial.interstitialAd = mock(MaxInterstitialAd.class);
        rewarded.rewardedAd = mock(MaxRewardedAd.class);
        // The callback already started a load on each wrapper. Clearing the flags lets the next
        // cacheAd reach the mocked loadAd, so verify counts only the test's own calls.
        interstitial.loading = rewarded.loading = false;
        // Even with the mocks answering ready, isReady stays false until a listener reports
        // onAdLoaded (see cacheAdLoadsTheRightWrapperOnce). The wrapper keeps its own loaded
        // state.
        when(interstitial.interstitialAd.isReady()).thenReturn(true);
        when(rewarded.rewardedAd.isReady()).thenReturn(true);
    }

    private boolean isReady(String name) throws Exception {
        return call("Applovin", "isReady", "{'name':'" + name + "'}").getBoolean("is_ready");
    }

    @Test
    public void initRegistersThePlacementsOnceTheSdkHasInitialized() throws Exception {
        call("Applovin", "init", "{'config':{'placements':{'banner':{'type':'banner','id':'banner-unit'},"
                + "'interstitial':{'type':'interstitial','id':'inter-unit'},'pause':{'type':'interstitial','id':'inter-unit'},"
                + "'rewarded':{'type':'rewarded','id':'rewarded-unit'}}}}");
        // Right after init no banner exists yet, because placements are registered only once the
        // SDK's init callback runs.
        assertTrue(applovin.bannerWrappers.isEmpty());
        // Offline, the SDK initializes in about 13 seconds.
        long deadline = System.currentTimeMillis() + 60000;
        // Polls for up to 60 seconds, running the main looper every 100 ms, until the SDK callback
        // has registered both banners and rewarded ads.
        while ((applovin.bannerWrappers.isEmpty() || applovin.mopubRewardVideoWrappers.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle();
        }

        ralnevo_Applovin_Banner_Wrapper banner = applovin.bannerWrappers.get("banner");
        assertNotNull(ralnevo.getNativeView(banner.nativeViewId));
        // A registered banner is bound to a native view id but stays GONE until shown.
        assertEquals(View.GONE, banner.adView.getVisibility());
        assertEquals(1, applovin.mopubInterstitialWrappers.size());
        // Placements sharing a unit id are grouped under one wrapper, listed in the order the
        // config gives them.
        assertEquals(asList("interstitial", "pause"), applovin.mopubInterstitialWrappers.peek().placements);
        // Each placement was asked to cache.
        assertTrue(banner.listener.loading);
        assertTrue(applovin.mopubInterstitialWrappers.peek().loading);
        assertTrue(applovin.mopubRewardVideoWrappers.peek().loading);
    }

    @Test
    public void cacheAdLoadsTheRightWrapperOnce() throws Exception {
        mockedPlacements();
        assertFalse(isReady("pause"));
        call("Applovin", "cacheAd", "{'name':'pause'}");
        // The second call lands on the wrapper that pause already set loading, so no second load
        // starts. That is why loadAd is verified once.
        call("Applovin", "cacheAd", "{'name':'level_end'}");
        call("Applovin", "cacheAd", "{'name':'bonus'}");
        verify(interstitial.interstitialAd, times(1)).loadAd();
        verify(rewarded.rewardedAd, times(1)).loadAd();
        // A load that has started but not been answered does not count as ready.
        assertFalse(isReady("level_end"));

        // The SDK would call these listeners when the load completes. The test calls them
        // directly.
        new ralnevo_Applovin_Interstitial_Listener(interstitial).onAdLoaded(ad);
        new ralnevo_Applovin_Rewarded_Listener(rewarded).onAdLoaded(ad);
        assertTrue(isReady("level_end"));
        assertTrue(isReady("pause"));
        assertTrue(isReady("bonus"));
        // A name with no placement answers false rather than failing the command.
        assertFalse(isReady("nothing"));
        List<JSONObject> events = events();
        // The interstitial event names its unit id under "ad". The rewarded event names the
        // placement under "ad" and gives the unit under "unit_id".
        assertEquals("inter-unit", params(events, "interstitialDidReceiveAd").getString("ad"));
        assertEquals("TestNetwork", params(events, "interstitialDidReceiveAd").getString("ad_source"));
        assertEquals("bonus", params(events, "onRewardedVideoAdLoaded").getString("ad"));
        assertEquals("rewarded-unit", params(events, "onRewardedVideoAdLoaded").getString("unit_id"));
    }

    @Test
    public void showAdShowsTheLoadedAdAndReloadsItWhenHidden() throws Exception {
        mockedPlacements();
        call("Applovin", "cacheAd", "{'name':'pause'}");
        call("Applovin", "cacheAd", "{'name':'bonus'}");
        ralnevo_Applovin_Interstitial_Listener interstitialListener = new ralnevo_Applovin_Interstitial_Listener(interstitial);
        ralnevo_Applovin_Rewarded_Listener rewardedListener = new ralnevo_Applovin_Rewarded_Listener(rewarded);
        interstitialListener.onAdLoaded(ad);
        rewardedListener.onAdLoaded(ad);
        // Drains the load events so the later list holds only what showing raises.
        events();

        // log_name is passed through to interstitialWillPresentScreen.
        call("Applovin", "showAd", "{'name':'level_end','log_name':'after_level'}");
        call("Applovin", "showAd", "{'name':'bonus'}");
        verify(interstitial.interstitialAd).showAd();
        verify(rewarded.rewardedAd).showAd();
        // The shown placement is remembered by name. Hiding the interstitial resets it to the
        // empty string.
        assertEquals("level_end", applovin.lastInterstitialName);
        assertEquals("bonus", applovin.lastRewardedName);

        interstitialListener.onAdDisplayed(ad);
        MaxReward reward = mock(MaxReward.class);
        when(reward.getLabel()).thenReturn("coins");
        when(reward.getAmount()).thenReturn(5);
        // Completion raises no event of its own; only onUserRewarded does, carrying the reward's
        // label and amount.
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, reward);
        // Stopping the activity while both ads are up raises interstitialWillLeaveApplication and
        // onRewardedVideoAdClicked. That is why these sit between the reward and the dismiss
        // events.
        controller.pause().stop();
        interstitialListener.onAdHidden(ad);
        rewardedListener.onAdHidden(ad);

        List<JSONObject> events = events();
        assertEquals(asList("interstitialWillPresentScreen", "onRewardedVideoAdRewarded", "interstitialWillLeaveApplication",
                "onRewardedVideoAdClicked", "interstitialDidDismissScreen", "onRewardedVideoAdClosed"), types(events));
        assertEquals("after_level", params(events, "interstitialWillPresentScreen").getString("log_name"));
        assertEquals("coins", params(events, "onRewardedVideoAdRewarded").getString("reward_name"));
        assertEquals(5, params(events, "onRewardedVideoAdRewarded").getInt("reward_amount"));
        assertEquals("level_end", params(events, "interstitialWillLeaveApplication").getString("ad"));
        assertEquals("bonus", params(events, "onRewardedVideoAdClicked").getString("ad"));
        // Hidden ads load again.
        verify(interstitial.interstitialAd, times(2)).loadAd();
        verify(rewarded.rewardedAd, times(2)).loadAd();
        assertEquals("", applovin.lastInterstitialName);
    }

    @Test
    public void aFailedLoadIsReportedAndRetriedLater() throws Exception {
        mockedPlacements();
        call("Applovin", "cacheAd", "{'name':'pause'}");
        call("Applovin", "cacheAd", "{'name':'bonus'}");
        MaxError error = mock(MaxError.class);
        // The mocked error code 204 comes back as the string "204" in the rewarded event and as
        // the number 204 in the interstitial event.
        when(error.getCode()).thenReturn(204);
        new ralnevo_Applovin_Interstitial_Listener(interstitial).onAdLoadFailed("inter-unit", error);
        new ralnevo_Applovin_Rewarded_Listener(rewarded).onAdLoadFailed("rewarded-unit", error);
        // The rewarded failure is reported at once, under onRewardedVideoAdShowFailed.
        assertEquals("204", params(events(), "onRewardedVideoAdShowFailed").getString("error"));
        // The pending retry is the one load.
        call("Applovin", "cacheAd", "{'name':'bonus'}");

        // Advancing the main looper two seconds runs the delayed retries. The interstitial failure
        // event is read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(204, params(events(), "interstitialDidFailToReceiveAdWithError").getInt("error"));
        verify(interstitial.interstitialAd, times(2)).loadAd();
        verify(rewarded.rewardedAd, times(2)).loadAd();
        // The retried load is never answered, so the placement is still not ready.
        assertFalse(isReady("pause"));
    }

    @Test
    public void theBannerIsHiddenFoundAndSized() throws Exception {
        // No mocks here: the banners are the real ad views created at init.
        sdkInitialized(PLACEMENTS);
        // Init hides and loads a banner of any name.
        assertEquals(View.GONE, applovin.bannerWrappers.get("top").adView.getVisibility());
        assertTrue(applovin.bannerWrappers.get("top").listener.loading);
        ralnevo_Applovin_Banner_Wrapper banner = applovin.bannerWrappers.get("banner");
        call("Applovin", "showAd", "{'name':'banner'}");
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        call("Applovin", "hideAd", "{'name':'banner'}");
        assertEquals(View.GONE, banner.adView.getVisibility());
        // getBannerAd returns the bound native view id, and as the next check shows, it also makes
        // the banner visible.
        assertEquals(banner.nativeViewId, call("Applovin", "getBannerAd", "{'name':'banner'}").getInt("id"));
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        // An unknown banner name yields id -1.
        assertEquals(-1, call("Applovin", "getBannerAd", "{'name':'nothing'}").getInt("id"));

        // The banner is full width and as high as the banner_height resource (50dp).
        int height = AppLovinSdkUtils.dpToPx(activity, 50);
        JSONObject size = call("Applovin", "bannerSize", "{'name':'banner'}");
        // Width -1 stands for full width. The height is 50 dp converted to pixels for this
        // activity's density.
        assertEquals(-1, size.getInt("width"));
        assertEquals(height, size.getInt("height"));
        assertEquals(height, ralnevo.getNativeView(banner.nativeViewId).getHeight(), 0f);
        assertEquals(-1, ralnevo.getNativeView(banner.nativeViewId).getWidth(), 0f);

        // With adaptive sizing on, the height comes from the SDK's adaptive banner format, in dp,
        // converted to pixels.
        applovin.adaptiveBannerSize = true;
        int adaptiveDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        assertEquals(AppLovinSdkUtils.dpToPx(activity, adaptiveDp), call("Applovin", "bannerSize", "{'name':'banner'}").getInt("height"));
    }

    @Test
    public void settingsReachTheSdk() throws Exception {
        RecordingAdapter adapter = new RecordingAdapter();
        // The adapter is added to check that enableTracking is forwarded once with the same flag.
        applovin.adapters.add(adapter);
        call("Applovin", "setAppMuted", "{'muted':true}");
        assertTrue(AppLovinSdk.getInstance(activity).getSettings().isMuted());
        call("Applovin", "enableTracking", "{'enable':false}");
        // Turning tracking off sets do-not-sell and withdraws user consent in the SDK's privacy
        // settings.
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(asList("tracking false"), adapter.calls);
        call("Applovin", "setChildTreatment", "{'val':true}");
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));

        // runTestSuite answers an empty object and opens the SDK's mediation debugger activity.
        assertEquals("{}", call("Applovin", "runTestSuite", "{}").toString());
        assertEquals("com.applovin.mediation.MaxDebuggerActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The plug-in creates no native ads and reports id -1.
        assertEquals(-1, call("Applovin", "createNativeAd", "{}").getInt("id"));
        assertEquals("{}", call("Applovin", "setTestDevices", "{'devices':[]}").toString());
        assertEquals("{}", call("Applovin", "setAppVolume", "{'volume':0.5}").toString());
        // Each of these commands needs a parameter such as name, devices or volume. Called without
        // it, each returns null, which call passes through.
        for (String command : asList("setTestDevices", "setAppVolume", "cacheAd", "showAd", "hideAd", "isReady", "bannerSize", "getBannerAd")) {
            assertNull(command, call("Applovin", command, "{}"));
        }
    }

    @Test
    public void aReturningConnectionCachesAgainAndDestroyEndsTheBanner() throws Exception {
        mockedPlacements();
        ralnevo_Applovin_Banner_Wrapper banner = applovin.bannerWrappers.get("banner");
        // The connection returning makes every placement cache again: the banner starts loading,
        // and each mocked ad loads once.
        connection(true);
        assertTrue(banner.listener.loading);
        verify(interstitial.interstitialAd).loadAd();
        verify(rewarded.rewardedAd).loadAd();

        // The banner view is swapped for a mock so the activity's destroy can be seen reaching it.
        banner.adView = mock(MaxAdView.class);
        controller.pause().stop().destroy();
        verify(banner.adView).destroy();
    }
}
