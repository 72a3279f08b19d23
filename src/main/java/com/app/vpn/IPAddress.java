/*
 * Disconnect screen, opened by MainActivity2.disconnect. It shows an ad only when the ad type is
 * 4, a native id is set and AdHelper.nativeAd is preloaded; it then runs a kind-0 DisconnectTimer
 * that shows that ad and starts the kind-1 countdown. Otherwise it finishes at once, first
 * launching SplashActivity if the main screen is gone. A DelayedActionRunnable posted for 10 s
 * later is the fallback start for the countdown. Back only moves the task away until the countdown
 * sets backAllowed, and destroying the screen releases the shared native ad.
 */
package com.app.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.utils.AdHelper;
import com.utils.App;
import com.utils.SplashActivity;

public class IPAddress extends Activity {

    FrameLayout adContainer;
    ImageView powerIcon;
    TextView statusText;
    TextView countdownText;
    NativeAd nativeAd;
    /**
     * Boxed, and unboxed by onBackPressed, so onCreate sets it to false before any reader runs.
     */
    Boolean backAllowed;

    public static String connectionStatus;

    /**
     * Three seconds at one-second ticks: the countdown text steps down from about 3 before
     * "Disconnected!" appears.
     */
    static void startCountdown(IPAddress activity)
    {
        new DisconnectTimer(activity, 3000, 1000, 1).start();
    }

    @Override
    public void onBackPressed()
    {
        if( backAllowed )
            super.onBackPressed();
        else
            moveTaskToBack(true);
    }

    /**
     * Binds activity.nativeAd into the small native layout and puts it in adContainer. It expects
     * nativeAd to be set; callers wrap it in try. The icon is optional: if reading it throws, the
     * ad shows without one.
     */
    static void showNativeAd(IPAddress activity )
    {
        // Inflated with no parent, then added to adContainer at the end.
        NativeAdView adView = (NativeAdView) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nativead_small, null);

        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(activity.nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        try
        {
            ImageView icon = adView.findViewById(R.id.ad_app_icon);
            icon.setImageDrawable(activity.nativeAd.getIcon().getDrawable());
            adView.setIconView(icon);
        }
        catch( Exception e ){

        }

        MediaView media = adView.findViewById(R.id.ad_media);
        media.setMediaContent(activity.nativeAd.getMediaContent());
        media.setImageScaleType(ImageView.ScaleType.FIT_XY);
        adView.setMediaView(media);

        Button button = adView.findViewById(R.id.ad_call_to_action);
        button.setText(activity.nativeAd.getCallToAction());
        adView.setCallToActionView(button);

        adView.setNativeAd(activity.nativeAd);

        // Clearing first means repeated calls leave a single ad view.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipaddress);

        backAllowed = false;
        connectionStatus = "";

        adContainer = findViewById(R.id.adLayout);
        statusText = findViewById(R.id.networkstatus);
        countdownText = findViewById(R.id.security_status);
        powerIcon = findViewById(R.id.powerimg);

        statusText.setText("Disconnecting... ");

        powerIcon.setOnClickListener( new DisconnectClickListener(this));

        try
        {
            int adType = AdHelper.getAdType();
            String nativeId = AdHelper.getNativeId();
            // A throw here, for example from getNativeId, skips both branches. The screen then
            // stays open and relies on the 10 s fallback below.
            if( adType == 4 && !nativeId.equals("") && AdHelper.nativeAd != null )
                new DisconnectTimer(this,5000, 500, 0 ).start();
            else
            {
                if( App.mainActivity == null )
                {
                    Intent adIntent = new Intent(this, SplashActivity.class );
                    adIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    startActivity(adIntent);
                }

                finish();
                return;
            }
        }
        catch(Exception e)
        {

        }

        // After 10 s the countdown starts unless it has already finished; a screen closed above
        // posts none.
        new Handler().postDelayed(new DelayedActionRunnable(this), 10000);
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared ad lets HomeClickListener load a fresh one, since it loads only when
        // AdHelper.nativeAd is null.
        AdHelper.nativeAd = null;
        super.onDestroy();
    }
}
