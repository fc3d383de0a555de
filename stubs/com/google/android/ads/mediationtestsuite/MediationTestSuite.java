// Stand-in for the Google Mobile Ads Mediation Test Suite, which no registry here serves: called members only.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

/**
 * Opening the test suite is only logged: there is no ad service behind it to test.
 */
public class MediationTestSuite {
    public static final String TAG = "MediationTestSuite";

    public static void launch(Context context, String appId) {
        Log.i(TAG, "Mediation Test Suite opened for app id " + appId);
    }
}
