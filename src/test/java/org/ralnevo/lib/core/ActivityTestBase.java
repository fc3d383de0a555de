package org.ralnevo.lib.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts ralnevo_Activity as Android would and plays the engine: commands go through
 * ralnevo.callCommand, events come back through ralnevo.pollEvent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    protected ActivityController<ralnevo_Activity> controller;
    protected ralnevo_Activity activity;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(ralnevo_Activity.class).setup();
        activity = controller.get();
        events();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ralnevo_plugin> T plugin(String name) {
        return (T) ralnevo.plugins.get(name);
    }

    /** Sends a command, lets the main thread run what it posted, and returns the result or null. */
    protected static JSONObject call(String plugin, String command, String params) throws JSONException {
        String result = ralnevo.callCommand(plugin, command, params);
        idle();
        return result == null ? null : new JSONObject(result);
    }

    /** The device's network goes on or off, and Android broadcasts the change. */
    protected void connection(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events raised so far, in order. */
    protected static List<JSONObject> events() {
        idle();
        List<JSONObject> list = new ArrayList<JSONObject>();
        String event;
        while ((event = ralnevo.pollEvent()) != null) {
            try {
                list.add(new JSONObject(event));
            } catch (JSONException e) {
                throw new AssertionError(event, e);
            }
        }
        return list;
    }

    /** The types of the events raised so far, in order. */
    protected static List<String> eventTypes() {
        return types(events());
    }

    protected static List<String> types(List<JSONObject> events) {
        List<String> types = new ArrayList<String>();
        for (JSONObject event : events) {
            types.add(event.optString("type"));
        }
        return types;
    }

    /** The params of the first event of that type among the given events. */
    protected static JSONObject params(List<JSONObject> events, String type) {
        for (JSONObject event : events) {
            if (event.optString("type").equals(type)) {
                return event.optJSONObject("params");
            }
        }
        throw new AssertionError("no " + type + " in " + events);
    }
}
