package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * A mediation adapter that the game hands in through ralnevo_Admob.adapters: it may extend every
 * request and follows tracking changes and the activity's lifecycle.
 */
public interface IAdmobAdapter {
    void addToRequest(AdRequest.Builder builder, int adType);

    void setTrackingEnabled(boolean enabled);

    void onBackPressed();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
