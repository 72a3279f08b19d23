/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; every unit id loads alike.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.answer(adListener::onAdLoaded, () -> adListener.onAdFailedToLoad(AdNetwork.noFill()));
    }
}
