/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdNetwork;

public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, like the icon and media views; setNativeAd uses only the call-to-action view.
     */
    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Registers the ad with its views: a tap on the call to action is the ad's click, reported to the network. */
    public void setNativeAd(NativeAd ad) {
        callToActionView.setOnClickListener(view -> AdNetwork.click(ad));
    }
}
