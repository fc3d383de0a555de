/*
 * Starts the game's plug-ins and relays Android callbacks to them through the static ralnevo
 * bridge. onCreate sets the AdMob test suite before ralnevo.init, so it is in place before any
 * plug-in's init runs. It then registers a receiver that turns connectivity broadcasts into
 * connection changes. Start and resume reach the plug-ins after the framework's own step, while
 * pause, stop and destroy reach them before it, so plug-ins act while the activity is still in its
 * earlier state.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.ralnevo.lib.admob.ralnevo_Admob;
import org.ralnevo.lib.admob.ralnevo_Admob_Test_Suite;
import org.ralnevo.lib.applovin.ralnevo_Applovin;
import org.ralnevo.lib.ralnevo_FirebaseRemoteConfig;

/**
 * The game's activity: registers the plug-ins and hands them the lifecycle, the back key,
 * activity results and connection changes.
 */
public class ralnevo_Activity extends Activity {
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as disconnected.
            ralnevo.onConncectionStatusChanged(network != null && network.isConnected());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ralnevo_Admob.testSuite = new ralnevo_Admob_Test_Suite();
        ralnevo.init(this, new ralnevo_Admob(), new ralnevo_Applovin(), new ralnevo_FirebaseRemoteConfig());
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ralnevo.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ralnevo.onResume();
    }

    @Override
    protected void onPause() {
        ralnevo.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ralnevo.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the plug-ins' onDestroy, so no connection change reaches them during
        // or after their teardown.
        unregisterReceiver(connectionReceiver);
        ralnevo.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which may finish the activity, runs only when no plug-in
        // consumed the key.
        if (!ralnevo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework's own handling runs first, then every plug-in hears the result whatever
        // the others answer.
        ralnevo.onActivityResult(requestCode, resultCode, data);
    }
}
