/*
 * Keeps one app-open ad for one ad unit and decides on each loadAd call whether to request an ad
 * or show the one it holds. The constructor sends the first request at once. A held ad is shown
 * over App.currentActivity, with a FullScreenAdCallback attached first, unless isAdShowing is set.
 */
package com.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps the app-open ad: it asks for one when none is held, shows a held one over the current
 * activity, and asks again after each show.
 */
public class AppOpenManager {
    /**
     * Static, so one flag covers every instance.
     */
    public static boolean isAdShowing;
    public AppOpenAd appOpenAd;
    private final Context context;
    private final String adUnitId;

    public AppOpenManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        loadAd();
    }

    public void loadAd() {
        // Null means no ad is held, so a request goes out; AppOpenLoadCallback is given this
        // manager to receive the result.
        if (appOpenAd == null) {
            AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback(this));
        } else if (!isAdShowing) {
            appOpenAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
            // App.currentActivity must point to a live activity by the time a held ad is shown.
            appOpenAd.show(App.currentActivity);
        }
    }
}
