package org.ralnevo.lib.core;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import org.ralnevo.lib.admob.IAdmobAdapter;
import org.ralnevo.lib.applovin.IApplovinAdapter;

/**
 * An adapter as the game hands one in: it writes down every call it gets, and keeps the last
 * request it was asked to extend.
 */
public class RecordingAdapter implements IAdmobAdapter, IApplovinAdapter {
    public final List<String> calls = new ArrayList<String>();
    public AdRequest lastRequest;

    @Override
    public void addToRequest(AdRequest.Builder builder, int adType) {
        lastRequest = builder.build();
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        calls.add("tracking " + enabled);
    }

    @Override
    public void enableTracking(boolean enabled) {
        calls.add("tracking " + enabled);
    }

    @Override
    public void onBackPressed() {
        calls.add("back");
    }

    @Override
    public void onStart() {
        calls.add("start");
    }

    @Override
    public void onResume() {
        calls.add("resume");
    }

    @Override
    public void onPause() {
        calls.add("pause");
    }

    @Override
    public void onStop() {
        calls.add("stop");
    }

    @Override
    public void onDestroy() {
        calls.add("destroy");
    }
}
