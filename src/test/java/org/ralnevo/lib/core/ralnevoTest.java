/*
 * Exercises the core bridge between the engine and the Android activity, using the activity
 * ActivityTestBase starts before each test. It checks that the plug-ins are registered and receive
 * lifecycle and back-key calls through their adapters, and that connectivity broadcasts reach
 * them. It also checks that callCommand gives null for anything it cannot serve, that events leave
 * the queue in the order raised, and that a bound native view moves and hides the Android view it
 * wraps.
 */
package org.ralnevo.lib.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.ralnevo.lib.admob.ralnevo_Admob;
import org.ralnevo.lib.applovin.ralnevo_Applovin;

public class ralnevoTest extends ActivityTestBase {
    /**
     * Adaptive sizing is off, so the banner keeps a fixed 320 by 50 dp size, as
     * aBoundViewIsReachedByItsId checks.
     */
    static final String BANNER_CONFIG = "{'config':{'appid':'app-1','adaptive_banner_size':false,"
            + "'placements':{'banner':{'type':'banner','id':'banner-unit'}}}}";

    @Test
    public void startRegistersThePluginsAndHandsThemTheLifecycle() throws Exception {
        // Each registered plug-in answers its own command. Applovin reports "-1" as its version,
        // and a remote config key that was never set gives the empty string.
        assertEquals("20.4.0", call("admob", "getVersion", "{}").getString("version"));
        assertEquals("-1", call("Applovin", "getVersion", "{}").getString("version"));
        assertEquals("", call("firebase_remote_config", "getString", "{'key':'k'}").getString("value"));

        RecordingAdapter admob = new RecordingAdapter();
        RecordingAdapter applovin = new RecordingAdapter();
        ((ralnevo_Admob) plugin("admob")).adapters.add(admob);
        ((ralnevo_Applovin) plugin("Applovin")).adapters.add(applovin);
        // setup already brought the activity to resumed, so the adapters first hear pause. Every
        // later step is forwarded in the same order to both plug-ins.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        for (RecordingAdapter adapter : asList(admob, applovin)) {
            assertEquals(asList("pause", "stop", "start", "resume", "pause", "stop", "destroy"), adapter.calls);
        }

        // A new activity means new plug-in instances, so the same recording adapters are added
        // again. Their lists keep the seven earlier calls, which is why "back" is at index 7.
        startActivity();
        ((ralnevo_Admob) plugin("admob")).adapters.add(admob);
        ((ralnevo_Applovin) plugin("Applovin")).adapters.add(applovin);
        activity.onBackPressed();
        // Every plug-in hears the back key; none consumes it, so the activity finishes.
        assertEquals("back", admob.calls.get(7));
        assertEquals("back", applovin.calls.get(7));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectionChangesReachThePlugins() throws Exception {
        call("admob", "init", BANNER_CONFIG);
        // Losing the connection raises no event.
        connection(false);
        assertEquals(asList(), eventTypes());
        // The banner was never cached: the connection coming back loads it.
        connection(true);
        assertEquals(asList("adViewDidReceiveAd"), eventTypes());
    }

    @Test
    public void commandsReturnThePluginsResultOrNull() throws Exception {
        // callCommand returns null for an unknown plug-in, for params that are not JSON, and when
        // the plug-in rejects the call.
        assertNull(ralnevo.callCommand("nobody", "getVersion", "{}"));
        assertNull(ralnevo.callCommand("admob", "getVersion", "not json"));
        // The plug-in refuses: "name" is missing.
        assertNull(ralnevo.callCommand("admob", "cacheAd", "{}"));
        assertEquals("{\"version\":\"20.4.0\"}", ralnevo.callCommand("admob", "getVersion", "{}"));
    }

    @Test
    public void eventsComeOutInOrder() throws Exception {
        ralnevo.raiseRalneVoEvent("admob", "first", new JSONObject("{'n':1}"));
        ralnevo.raiseRalneVoEvent("Applovin", "second", new JSONObject());
        // Each event is serialized with plugin, type and params, and events are polled first in,
        // first out until the queue yields null.
        assertEquals("{\"plugin\":\"admob\",\"type\":\"first\",\"params\":{\"n\":1}}", ralnevo.pollEvent());
        assertEquals("{\"plugin\":\"Applovin\",\"type\":\"second\",\"params\":{}}", ralnevo.pollEvent());
        assertNull(ralnevo.pollEvent());
    }

    @Test
    public void aBoundViewIsReachedByItsId() throws Exception {
        call("admob", "init", BANNER_CONFIG);
        int id = call("admob", "getBannerAd", "{'name':'banner'}").getInt("id");
        // The id that getBannerAd returns is the Android view id, so the activity can find the
        // view with it.
        View view = activity.findViewById(id);

        IRalnevoNativeViewListener nativeView = ralnevo.getNativeView(id);
        // The frame is in pixels and is applied as layout margins, with fractions dropped: 10.7
        // becomes a left margin of 10. The zero width and height leave the view at 320 by 50 dp,
        // as the next checks show.
        nativeView.setFrame(10.7f, 20f, 0f, 0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(320 * density, nativeView.getWidth(), 0.5f);
        assertEquals(50 * density, nativeView.getHeight(), 0.5f);
        assertEquals(View.VISIBLE, view.getVisibility());
        nativeView.setVisibility(false);
        assertEquals(View.GONE, view.getVisibility());
    }
}
