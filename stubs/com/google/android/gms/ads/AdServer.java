// Stand-in for Google Mobile Ads (play-services-ads 20.x), which no registry here serves: called members only.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's ad service: a load answers later on the main thread. Any non-empty ad unit id
 * fills; an empty one fails with code 1 (invalid request).
 */
public class AdServer {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public interface Answer {
        void filled(ResponseInfo responseInfo);

        void failed(LoadAdError error);
    }

    public static void load(final String adUnitId, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    answer.failed(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id"));
                } else {
                    answer.filled(new ResponseInfo());
                }
            }
        });
    }
}
