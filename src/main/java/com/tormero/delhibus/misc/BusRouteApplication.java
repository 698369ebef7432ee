package com.tormero.delhibus.misc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tormero.delhibus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's Application: it holds the application context for code without one, the analytics
 * tracker, and the one interstitial ad that the screens show when it has loaded.
 */
public class BusRouteApplication extends Application {
    public static Context context;
    private static InterstitialAd interstitialAd;
    private FirebaseAnalytics tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        loadInterstitialAd();
    }

    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (tracker == null) {
            tracker = FirebaseAnalytics.getInstance(this);
        }
        return tracker;
    }

    /**
     * Shows the interstitial when one has loaded, then loads the next. Returns whether it showed
     * one, so a screen that is closing can leave the finishing to the ad.
     */
    public static boolean showInterstitialAd(Activity activity) {
        if (interstitialAd == null) {
            return false;
        }
        interstitialAd.show(activity);
        interstitialAd = null;
        loadInterstitialAd();
        return true;
    }

    private static void loadInterstitialAd() {
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
