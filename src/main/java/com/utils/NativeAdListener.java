package com.utils;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Receives loaded native ads, and the callback takes no action.
 */
class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {

    }
}
