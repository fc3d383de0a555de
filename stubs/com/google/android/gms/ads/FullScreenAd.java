// Stand-in for Google Mobile Ads (play-services-ads 20.x), which no registry here serves: called members only.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What interstitial and rewarded ads share: showing reports the ad shown, and the ad stays on
 * screen for SHOWN_MILLIS of the main looper's clock, then closes.
 */
public abstract class FullScreenAd {
    public static final long SHOWN_MILLIS = 5000;

    private final ResponseInfo responseInfo;
    private FullScreenContentCallback callback;

    protected FullScreenAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show() {
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                closing();
                callback.onAdDismissedFullScreenContent();
            }
        }, SHOWN_MILLIS);
    }

    /** Runs as the ad closes, just before the callback hears it dismissed. */
    protected void closing() {
    }
}
