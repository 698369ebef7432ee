/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served at a version
 * this build can use. No ad ever fills: every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
