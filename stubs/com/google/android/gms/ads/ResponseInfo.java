// Stand-in for Google Mobile Ads (play-services-ads 20.x), which no registry here serves: called members only.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Every stand-in ad is served by AdMob itself.
 */
public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return AdMobAdapter.class.getName();
    }
}
