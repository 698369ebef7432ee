/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at a version
 * this build can use. No ad ever fills: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
