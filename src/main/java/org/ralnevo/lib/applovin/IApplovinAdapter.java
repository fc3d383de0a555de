package org.ralnevo.lib.applovin;

/**
 * A mediation adapter that the game hands in through ralnevo_Applovin.adapters: it follows
 * tracking changes and the activity's lifecycle.
 */
public interface IApplovinAdapter {
    void enableTracking(boolean enabled);

    void onBackPressed();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
