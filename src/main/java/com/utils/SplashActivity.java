/*
 * Shows the splash screen, prepares ads and starts the background settings refresh before a
 * countdown runs out. onCreate registers the activity as App.currentActivity and, in debuggable
 * builds, writes fixed ad keys. For users without ad-free status it starts loading an interstitial
 * and a native ad. It then runs MySetting2 and starts AdCountdownTimer with a hidden button, for 4
 * seconds, or 7 when ads are shown.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    long startTime;
    private int countdownSeconds=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        App.currentActivity = this;

        // This runs before MySetting2 executes, so in debuggable builds the fixed ad keys are
        // already in place when that task skips storing the downloaded ones.
        configureTestAds(SplashActivity.this);
        AdHelper.applyAdMobAppId(SplashActivity.this);
        // The base countdown is 4 seconds, and the ad branch below raises it to 7.
        countdownSeconds=4;
        AdHelper.adType = 5;

        if(!App.isAdFree()) {
            countdownSeconds=7;
            AdHelper.applyAdMobAppId(SplashActivity.this);
            AdHelper.context = getApplicationContext();
            try {
                int AType = AdHelper.getAdType();
                String interId = PreferenceManager.getDefaultSharedPreferences(App.context).getString("AInterstitial", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").trim();
                // An interstitial is created only for ad type 4, a non-empty trimmed ID and no
                // interstitial already held. InterstitialAdListener clears the field on close, so
                // a later splash can load a new one. Any exception here is ignored, so the splash
                // still goes on.
                if (AType == 4 && !interId.equals("") && AdHelper.interstitial == null) {
                    AdHelper.interstitial = new InterstitialAd(AdHelper.context);
                    AdHelper.interstitial.setAdUnitId(interId);
                    AdHelper.interstitial.setAdListener(new InterstitialAdListener());
                    AdHelper.interstitial.loadAd(new AdRequest.Builder().build());
                }
            }catch (Exception ex){}
            AdHelper.loadNativeAd();
            AdHelper.showDelayedAd();
        }


        // MySetting2 receives a single "" parameter.
        new MySetting2(SplashActivity.this).execute(new String[]{""});
        // For example, 7 seconds gives 7000 ms, ticking every 1000 ms.
        long millisInFuture = countdownSeconds*1000;
        long countDownInterval = 1000;

        Button bt = findViewById(R.id.text);
        bt.setOnClickListener(new ActivityClickListener(SplashActivity.this));
        // The button starts hidden, and AdCountdownTimer receives it along with this activity and
        // the timings.
        bt.setVisibility(View.GONE);
        new AdCountdownTimer(this,millisInFuture, countDownInterval,bt).start();
    }

    /**
     * Same steps as MySetting2.configureTestAds: only in debuggable builds does it put a fixed
     * application ID into the metadata bundle, commit the same fixed ad keys and return true.
     */
    private boolean configureTestAds(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) // false for release APK
        {
            String applicationName = context.getPackageName();
            Context ctx = context.getApplicationContext();
            try {
                Bundle bundle = ctx.getPackageManager().getApplicationInfo(applicationName, PackageManager.GET_META_DATA).metaData;
                bundle.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

            prefs.edit().putInt("AType", 4).commit();
            prefs.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();

            IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(
                    StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(prefs.edit(), "ABanner", "ca-app-pub-3940256099942544/6300978111", prefs),
                                    "AInterstitial", "ca-app-pub-3940256099942544/1033173712", prefs),
                            "ANative", "ca-app-pub-3940256099942544/2247696110", prefs), "AAppOpen", "ca-app-pub-3940256099942544/3419835294", prefs),
                    "ARewarded", "ca-app-pub-3940256099942544/5224354917", prefs), "AInt", 1, prefs),
                    "ABan", 1, prefs), "ANat", 1, prefs), "AApp", 1, prefs), "ARew", 1, prefs), "ModeBanner", 0, prefs), "ModeNativeMain", 0, prefs), "ModeNative", 0, prefs), "ModeAppOpen", 0,
                    prefs).putInt("ModeRewarded", 0).commit();

            return true;
        }
        return false;
    }
}
