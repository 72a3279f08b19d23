package com.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Interstitial ad listener that acts only on close: it calls AdHelper.showPendingAd and then
 * clears AdHelper.interstitial, so a later caller such as SplashActivity can create a new one.
 */
class InterstitialAdListener extends AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdHelper.showPendingAd();
        AdHelper.interstitial = null;
    }
}
