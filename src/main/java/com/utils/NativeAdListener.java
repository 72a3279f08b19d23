package com.utils;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives loaded native ads and keeps the latest for the disconnect screen.
 */
class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdHelper.nativeAd = nativeAd;
    }
}
