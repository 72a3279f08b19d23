/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads never fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private AdLoader() {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
