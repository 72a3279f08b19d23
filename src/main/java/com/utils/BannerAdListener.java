package com.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ad listener: its load and click callbacks do nothing, and a failed load only passes the
 * error on to the base AdListener.
 */
class BannerAdListener extends AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdClicked() {

    }
}
