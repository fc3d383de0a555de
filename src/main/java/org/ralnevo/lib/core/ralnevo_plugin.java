package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A plug-in of the game: it takes the engine's commands through callCommand and follows the
 * activity's lifecycle.
 */
public interface ralnevo_plugin {
    String getName();

    void init(Activity activity);

    boolean onBackPressed();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onConncectionStatusChanged(boolean connected);

    void onPause();

    void onResume();

    void onDestroy();

    void onStart();

    void onStop();

    /**
     * Fills result and returns true when the command was taken, false when its params were wrong.
     */
    boolean callCommand(String command, JSONObject params, JSONObject result);
}
