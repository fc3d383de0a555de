package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the game engine and the plug-ins: the engine sends commands through
 * callCommand and takes the plug-ins' events with pollEvent, both as JSON text.
 */
public class ralnevo {
    private static Activity activity;
    static final Map<String, ralnevo_plugin> plugins = new ConcurrentHashMap<String, ralnevo_plugin>();
    private static final ConcurrentLinkedQueue<String> events = new ConcurrentLinkedQueue<String>();
    private static final Map<Integer, IRalnevoNativeViewListener> nativeViews = new ConcurrentHashMap<Integer, IRalnevoNativeViewListener>();

    /**
     * Registers the plug-ins by name for this activity and lets each one initialize.
     */
    public static void init(Activity mainActivity, ralnevo_plugin... list) {
        activity = mainActivity;
        plugins.clear();
        for (ralnevo_plugin plugin : list) {
            plugins.put(plugin.getName(), plugin);
            plugin.init(mainActivity);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Returns the plug-in's result as JSON text, or null when the plug-in is unknown, the params
     * are not JSON or the plug-in refused the command.
     */
    public static String callCommand(String pluginName, String command, String paramsJson) {
        ralnevo_plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            Log.d("cocos2d-x", "[ralnevo] unknown plugin " + pluginName);
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            return plugin.callCommand(command, new JSONObject(paramsJson), result) ? result.toString() : null;
        } catch (JSONException e) {
            Log.d("cocos2d-x", "[ralnevo] params are not JSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * Queues a plug-in's event for the engine.
     */
    public static void raiseRalneVoEvent(String pluginName, String type, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("plugin", pluginName);
            event.put("type", type);
            event.put("params", params);
            events.add(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the oldest queued event to the engine, or null when there is none.
     */
    public static String pollEvent() {
        return events.poll();
    }

    /**
     * Gives the view a new id, by which the engine reaches its listener.
     */
    public static int bindNativeView(View view, String name, IRalnevoNativeViewListener listener) {
        int id = View.generateViewId();
        view.setId(id);
        nativeViews.put(id, listener);
        Log.d("cocos2d-x", "[ralnevo] native view " + name + " bound as " + id);
        return id;
    }

    public static IRalnevoNativeViewListener getNativeView(int id) {
        return nativeViews.get(id);
    }

    public static void onStart() {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onStart();
        }
    }

    public static void onResume() {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onResume();
        }
    }

    public static void onPause() {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onPause();
        }
    }

    public static void onStop() {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onStop();
        }
    }

    public static void onDestroy() {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    /**
     * Every plug-in hears the back key. Returns true when one of them consumed it.
     */
    public static boolean onBackPressed() {
        boolean consumed = false;
        for (ralnevo_plugin plugin : plugins.values()) {
            consumed |= plugin.onBackPressed();
        }
        return consumed;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ralnevo_plugin plugin : plugins.values()) {
            handled |= plugin.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public static void onConncectionStatusChanged(boolean connected) {
        for (ralnevo_plugin plugin : plugins.values()) {
            plugin.onConncectionStatusChanged(connected);
        }
    }
}
