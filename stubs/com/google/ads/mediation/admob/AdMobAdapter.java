// Stand-in for Google Mobile Ads (play-services-ads 20.x), which no registry here serves: called members only.
package com.google.ads.mediation.admob;

/**
 * AdMob's own adapter: it names the network extras (such as "npa") in a request.
 */
public class AdMobAdapter {
}
