/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        adListener = builder.adListener;
        nativeListener = builder.nativeListener;
    }

    /** A filled native ad is made from the unit id: it is the headline, and its last part the call to action. */
    public void loadAd(AdRequest request) {
        // Unit id "a/b/123" gives headline "a/b/123" and call to action "123"; with no slash both
        // are the whole id.
        AdNetwork.answer(() -> nativeListener.onNativeAdLoaded(new NativeAd(adUnitId, adUnitId.substring(adUnitId.lastIndexOf('/') + 1))),
                () -> adListener.onAdFailedToLoad(AdNetwork.noFill()));
    }

    public static final class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
