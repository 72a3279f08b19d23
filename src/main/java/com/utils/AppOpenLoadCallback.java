/*
 * Load callback for app-open ads that stores a loaded ad in its AppOpenManager's appOpenAd field,
 * where it stays until the dismissal callback clears it. A failed load leaves that field
 * unchanged.
 */
package com.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AppOpenManager appOpenManager;

    AppOpenLoadCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        appOpenManager.appOpenAd = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        super.onAdFailedToLoad(error);
    }
}
