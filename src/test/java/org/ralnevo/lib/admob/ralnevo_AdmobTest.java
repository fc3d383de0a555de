/*
 * Drives the AdMob plug-in under Robolectric through the same JSON commands the engine sends, and
 * checks the events it raises and the state of its banner, interstitial and rewarded collections.
 * Each test starts from init with CONFIG, whose placements cover every ad kind, two names sharing
 * one interstitial unit and one placement with an empty unit id. Events are drained before the
 * step under test, so only that step's events are checked. closeAds moves the main looper's clock
 * until the shown full-screen ads close, which lets tests act while an ad is still shown.
 */
package org.ralnevo.lib.admob;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;
import org.ralnevo.lib.core.ActivityTestBase;
import org.ralnevo.lib.core.RecordingAdapter;
import org.robolectric.shadows.ShadowLog;

public class ralnevo_AdmobTest extends ActivityTestBase {
    /**
     * org.json's parser accepts single quotes, which keeps the literal readable; the banner size
     * is fixed here, and 'broken' has an empty unit id.
     */
    static final String CONFIG = "{'config':{'appid':'app-1','adaptive_banner_size':false,'placements':{"
            + "'banner':{'type':'banner','id':'banner-unit'},"
            + "'level_end':{'type':'interstitial','id':'inter-unit'},"
            + "'pause':{'type':'interstitial','id':'inter-unit'},"
            + "'rewarded':{'type':'rewarded','id':'rewarded-unit'},"
            + "'native':{'type':'native','id':'native-unit'},"
            + "'broken':{'type':'interstitial','id':''}}}}";
    /**
     * The ad_source that every loaded event is expected to report: the AdMob adapter's class name.
     */
    static final String SOURCE = AdMobAdapter.class.getName();

    ralnevo_Admob admob;

    @Before
    public void init() throws Exception {
        admob = plugin("admob");
        // Init answers with an empty result object.
        assertEquals("{}", call("admob", "init", CONFIG).toString());
    }

    /** The main looper's clock moves on until the shown ads close. */
    private static void closeAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.SHOWN_MILLIS));
    }

    private boolean isReady(String name) throws Exception {
        return call("admob", "isReady", "{'name':'" + name + "'}").getBoolean("is_ready");
    }

    @Test
    public void initCreatesThePlacementsAndLoadsTheRewarded() throws Exception {
        assertEquals(asList("banner"), asList(admob.bannerAds.keySet().toArray()));
        // Interstitials are grouped by unit id: level_end and pause share one and broken has its
        // own, giving two.
        assertEquals(2, admob.interstitialAds.size());
        assertEquals(asList("level_end", "pause"), admob.interstitialAds.peek().placements);
        assertEquals(1, admob.rewardedAds.size());

        // The rewarded ad loads during init without any cacheAd, unlike banners and interstitials.
        JSONObject loaded = params(events(), "onRewardedVideoAdLoaded");
        assertEquals("rewarded", loaded.getString("ad"));
        assertEquals("rewarded-unit", loaded.getString("unit_id"));
        assertEquals(SOURCE, loaded.getString("ad_source"));
        assertTrue(isReady("rewarded"));

        // adaptive_banner_size may be left out.
        startActivity();
        // The banner still gets a bound view id above zero.
        call("admob", "init", "{'config':{'appid':'app-1','placements':{'top':{'type':'banner','id':'banner-unit'}}}}");
        assertTrue(call("admob", "getBannerAd", "{'name':'top'}").getInt("id") > 0);
    }

    @Test
    public void cacheAdMakesEachKindReady() throws Exception {
        assertFalse(isReady("banner"));
        assertFalse(isReady("pause"));
        // Drains the init events, so the list below holds only what the two cacheAd calls raised.
        events();
        call("admob", "cacheAd", "{'name':'banner'}");
        call("admob", "cacheAd", "{'name':'pause'}");

        List<JSONObject> events = events();
        assertEquals("banner", params(events, "adViewDidReceiveAd").getString("ad"));
        assertEquals(SOURCE, params(events, "adViewDidReceiveAd").getString("ad_source"));
        // For an interstitial the ad field carries the unit id, while for a banner it carries the
        // placement name.
        assertEquals("inter-unit", params(events, "interstitialDidReceiveAd").getString("ad"));
        assertEquals(SOURCE, params(events, "interstitialDidReceiveAd").getString("ad_source"));
        assertTrue(isReady("banner"));
        // Both names share the one interstitial.
        assertTrue(isReady("level_end"));
        assertTrue(isReady("pause"));
        // An unknown name answers not ready rather than refusing the command.
        assertFalse(isReady("nothing"));
        // A loaded ad is not loaded twice.
        call("admob", "cacheAd", "{'name':'level_end'}");
        // No events at all, since the shared interstitial is already loaded.
        assertEquals(asList(), eventTypes());
    }

    @Test
    public void anEmptyUnitIdFailsToLoad() throws Exception {
        events();
        call("admob", "cacheAd", "{'name':'broken'}");
        JSONObject failed = params(events(), "interstitialDidFailToReceiveAdWithError");
        // The failure event reports error 1, and the placement stays not ready.
        assertEquals(1, failed.getInt("error"));
        assertFalse(isReady("broken"));
    }

    @Test
    public void showAdPresentsTheInterstitialAndLoadsItAgain() throws Exception {
        call("admob", "cacheAd", "{'name':'pause'}");
        events();
        // Shown through level_end although pause cached it, since both names share one
        // interstitial; log_name is carried into the present and dismiss events.
        call("admob", "showAd", "{'name':'level_end','log_name':'after_level'}");
        assertEquals("after_level", params(events(), "interstitialWillPresentScreen").getString("log_name"));
        closeAds();
        List<JSONObject> events = events();
        // Dismissing reloads the interstitial at once, so it is ready again without another
        // cacheAd.
        assertEquals(asList("interstitialDidDismissScreen", "interstitialDidReceiveAd"), types(events));
        assertEquals("after_level", params(events, "interstitialDidDismissScreen").getString("log_name"));
        assertTrue(isReady("level_end"));

        call("admob", "showAd", "{'name':'pause'}");
        // Without log_name, the placement name is used.
        assertEquals("pause", params(events(), "interstitialWillPresentScreen").getString("log_name"));
    }

    @Test
    public void showAdPaysTheRewardAndLoadsItAgain() throws Exception {
        events();
        call("admob", "showAd", "{'name':'rewarded'}");
        // Only the open event comes before the clock moves; reward, close and reload follow
        // closeAds in that order.
        assertEquals(asList("onRewardedVideoAdOpened"), eventTypes());
        closeAds();
        List<JSONObject> events = events();
        assertEquals(asList("onRewardedVideoAdRewarded", "onRewardedVideoAdClosed", "onRewardedVideoAdLoaded"), types(events));
        JSONObject reward = params(events, "onRewardedVideoAdRewarded");
        assertEquals("rewarded", reward.getString("ad"));
        assertEquals("rewarded-unit", reward.getString("unit_id"));
        assertEquals("reward", reward.getString("reward_name"));
        // The reward event names both the placement and the unit id.
        assertEquals(1, reward.getInt("reward_amount"));
    }

    @Test
    public void onStopAfterAShowTellsTheAdWasLeftAndBannersFollowTheActivity() throws Exception {
        call("admob", "cacheAd", "{'name':'pause'}");
        events();
        // The game is stopped while the ads are on screen, before they close.
        call("admob", "showAd", "{'name':'pause'}");
        call("admob", "showAd", "{'name':'rewarded'}");
        // A Mockito mock replaces the real view, so the lifecycle calls on it can be verified in
        // order.
        AdView banner = mock(AdView.class);
        admob.bannerAds.get("banner").adView = banner;
        // Stopping while both ads are shown reports the interstitial as left and the rewarded ad
        // as clicked.
        controller.pause().stop();
        List<JSONObject> events = events();
        assertEquals("pause", params(events, "interstitialWillLeaveApplication").getString("ad"));
        assertEquals("rewarded", params(events, "onRewardedVideoAdClicked").getString("ad"));

        // The banner follows the activity.
        controller.restart().resume().pause().stop().destroy();
        // The first pause comes from the earlier pause and stop, then resume and pause from this
        // sequence, then destroy; InOrder checks only that they occur in this order.
        InOrder inOrder = inOrder(banner);
        inOrder.verify(banner).pause();
        inOrder.verify(banner).resume();
        inOrder.verify(banner).pause();
        inOrder.verify(banner).destroy();
    }

    @Test
    public void theBannerIsShownHiddenAndFound() throws Exception {
        View banner = admob.bannerAds.get("banner").adView;
        // Banners start hidden after create.
        assertEquals(View.GONE, banner.getVisibility());
        call("admob", "showAd", "{'name':'banner'}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        call("admob", "hideAd", "{'name':'banner'}");
        assertEquals(View.GONE, banner.getVisibility());
        // getBannerAd returns the id from bindNativeView and also makes the banner visible again.
        assertEquals(banner.getId(), call("admob", "getBannerAd", "{'name':'banner'}").getInt("id"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Unknown names get -1 rather than a refused command.
        assertEquals(-1, call("admob", "getBannerAd", "{'name':'nothing'}").getInt("id"));
    }

    @Test
    public void bannerSizeIsFixedOrAdaptive() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        JSONObject size = call("admob", "bannerSize", "{'name':'banner'}");
        // A fixed banner is the 320 by 50 dp banner size converted to pixels at this density.
        assertEquals(Math.round(320 * density), size.getInt("width"));
        assertEquals(Math.round(50 * density), size.getInt("height"));

        startActivity();
        call("admob", "init", "{'config':{'appid':'app-1','adaptive_banner_size':true,'adaptive_banner_adjusted_size_percents':50,"
                + "'placements':{'banner':{'type':'banner','id':'banner-unit'}}}}");
        size = call("admob", "bannerSize", "{'name':'banner'}");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // At 50 percent the adaptive width is about half the screen; a delta of one density step
        // covers the rounding down to whole dp.
        assertEquals(screenWidth / 2, size.getInt("width"), density);
        // The adaptive height is at least the fixed banner's 50 dp.
        assertTrue(size.getInt("height") >= Math.round(50 * density));
        // An unknown name answers with a zero size.
        assertEquals(0, call("admob", "bannerSize", "{'name':'nothing'}").getInt("width"));
    }

    @Test
    public void requestSettingsReachMobileAds() throws Exception {
        call("admob", "setChildTreatment", "{'val':true}");
        call("admob", "setTestDevices", "{'devices':['device-1','device-2']}");
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(asList("device-1", "device-2"), configuration.getTestDeviceIds());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        // Child treatment and test devices are separate fields of the request configuration, so
        // changing one keeps the other.
        call("admob", "setChildTreatment", "{'val':false}");
        configuration = MobileAds.getRequestConfiguration();
        assertEquals(asList("device-1", "device-2"), configuration.getTestDeviceIds());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, configuration.getTagForChildDirectedTreatment());

        call("admob", "setAppVolume", "{'volume':0.25}");
        call("admob", "setAppMuted", "{'muted':true}");
        // The volume and mute settings reach MobileAds unchanged.
        assertEquals(0.25f, MobileAds.getAppVolume(), 0f);
        assertTrue(MobileAds.isAppMuted());
    }

    @Test
    public void disabledTrackingAsksForNonPersonalizedAds() throws Exception {
        RecordingAdapter adapter = new RecordingAdapter();
        // An adapter added after init still takes part in later requests and tracking changes.
        admob.adapters.add(adapter);
        call("admob", "cacheAd", "{'name':'banner'}");
        // With tracking on, no AdMob extras bundle is attached.
        assertNull(adapter.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));

        call("admob", "enableTracking", "{'enable':false}");
        call("admob", "cacheAd", "{'name':'pause'}");
        assertEquals(asList("tracking false"), adapter.calls);
        // Disabling tracking tells each adapter and attaches npa set to "1" to later requests.
        assertEquals("1", adapter.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void otherCommandsAnswerAsTheCodeSays() throws Exception {
        assertEquals("{}", call("admob", "runTestSuite", "{}").toString());
        // runTestSuite passes the configured app id to the test suite that the activity handed in.
        assertEquals("Mediation Test Suite opened for app id app-1", ShadowLog.getLogsForTag(MediationTestSuite.TAG).get(0).msg);
        // Native ads are not created: a known native placement answers id -1, and a missing
        // placement_id makes the command refused.
        assertEquals(-1, call("admob", "createNativeAd", "{'placement_id':'native'}").getInt("id"));
        assertNull(call("admob", "createNativeAd", "{}"));
        // Each of these commands needs a name, so with empty params the plug-in refuses and
        // callCommand returns null.
        for (String command : asList("cacheAd", "showAd", "hideAd", "isReady", "bannerSize", "getBannerAd")) {
            assertNull(command, call("admob", command, "{}"));
        }
    }

    @Test
    public void aReturningConnectionReloadsWhatIsNotLoaded() throws Exception {
        call("admob", "cacheAd", "{'name':'pause'}");
        events();
        connection(true);
        // The returning connection loads the banner and retries the broken interstitial, which
        // fails again; the already loaded pause interstitial raises nothing.
        assertEquals(asList("adViewDidReceiveAd", "interstitialDidFailToReceiveAdWithError"), eventTypes());
        assertTrue(isReady("banner"));
    }
}
