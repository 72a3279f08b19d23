/*
 * Static hub for the app's ad flow, holding state that the callback classes read and write.
 * loadRewardedAd shows a progress dialog, may start an AdCountdownTimer fallback, and hands two
 * shared flag arrays to RewardedLoadCallback. The load and full-screen callbacks then either
 * unlock servers through openCountryPicker or reset adBusy. Ad unit ids come from default
 * SharedPreferences with placeholder fallbacks, and showPendingAd resumes the action recorded in
 * adType after an interstitial.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.app.vpn.CountryActivity;
import com.app.vpn.ui.home.HomeFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Locale;

public class AdHelper {
    /**
     * Set once an ad outcome has been handled or the country picker is open. The timer and the
     * load-failure path both check it, so only the first of them opens the picker.
     */
    public static boolean adBusy;
    public static int adType;
    public static int adCounter;
    public static NativeAd nativeAd;
    public static CountDownTimer adTimer;
    public static Context context;
    public static InterstitialAd interstitial;
    public static RewardedAd rewardedAd;

    /**
     * Writes the stored "AId" value into the metadata bundle returned by PackageManager; it is
     * skipped only when the trimmed value is empty, and lookup errors are printed and ignored.
     */
    public static void applyAdMobAppId(Context c) {
        String sId = PreferenceManager.getDefaultSharedPreferences(App.appContext).getString("AId", "YOUR_ADMOB_APP_ID").trim();
        try {
            if (!sId.equals("")) {
                ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
                appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", sId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRewardedAd() {
        final ProgressDialog progressDialog;
        // A timer left from an earlier request is stopped and adBusy is cleared, so the new
        // request's fallback and failure paths are not blocked by the previous outcome. adBusy is
        // left alone when no timer exists.
        if (adTimer != null) {
            adTimer.cancel();
            adBusy = false;
        }
        progressDialog = ProgressDialog.show(App.mainActivity, "", "Loading rewarded ad.\nPlease wait...", true);
        AdRequest request = new AdRequest.Builder().build();
        // One-element arrays let the timer and the callbacks share mutable flags: shownFlag
        // becomes true when the ad appears, and earnedFlag when the reward is granted.
        final boolean[] shownFlag = {false};
        String lang = Locale.getDefault().getLanguage();
        // A 35-second fallback, ticking once a second, starts only when the default language is
        // "fa" or "ru"; other languages rely on the load callback alone.
        if (lang.toLowerCase(Locale.US).equals("fa") || lang.toLowerCase(Locale.US).equals("ru")) {
            adTimer = new AdCountdownTimer(35000, 1000, shownFlag, progressDialog);
            adTimer.start();
        }
        final boolean[] earnedFlag = {false};
        String rewardedId = PreferenceManager.getDefaultSharedPreferences(App.appContext).getString("ARewarded", "YOUR_REWARDED_AD_UNIT_ID").trim();
        // RewardedLoadCallback clears this on both success and failure.
        App.adLoading = true;
        RewardedAd.load(App.mainActivity, rewardedId, request, new RewardedLoadCallback(progressDialog, shownFlag, earnedFlag));
    }

    public static void showDelayedAd() {
        try {
            // Runs AppOpenLoader 500 ms later on the calling thread's looper. On a thread without
            // a looper, Handler construction throws, and that is swallowed.
            new Handler().postDelayed(new AppOpenLoader(), 500);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * adType picks what resumes after an interstitial: 2 disconnects, 5 starts the VPN, 6 loads a
     * rewarded ad, and 1 does nothing. The interstitial reference is always cleared.
     */
    public static void showPendingAd() {
        if (adType != 1) {
            try {
                if (adType == 2) {
                    App.mainActivity.disconnect(true);
                } else if (adType == 5) {
                    HomeFragment.instance.startVpn();
                } else if (adType == 6) {
                    loadRewardedAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        interstitial = null;
    }

    public static void openCountryPicker() {
        adBusy = true;
        // Restores the saved server index ("selected", default 0) into HomeFragment before opening
        // CountryActivity with request code 200.
        HomeFragment.selectedIndex = PreferenceManager.getDefaultSharedPreferences(App.mainActivity).getInt("selected", 0);
        Intent i = new Intent(App.mainActivity, CountryActivity.class);
        App.mainActivity.startActivityForResult(i, 200);
    }

    public static String getAppOpenId() {
        return PreferenceManager.getDefaultSharedPreferences(App.appContext).getString("AAppOpen", "YOUR_APP_OPEN_AD_UNIT_ID").trim();
    }

    public static String getNativeId() {
        return PreferenceManager.getDefaultSharedPreferences(App.appContext).getString("ANative", "YOUR_NATIVE_AD_UNIT_ID").trim();
    }

    public static int getAdType() {
        // Returns 4 when no "AType" is stored.
        return PreferenceManager.getDefaultSharedPreferences(App.appContext).getInt("AType", 4);
    }

    public static void loadNativeAd() {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.appContext);
            String nativeId = pref.getString("ANative", "YOUR_NATIVE_AD_UNIT_ID");
            if (!nativeId.equals("")) {
                // Ad events go to BannerAdListener and loaded native ads go to NativeAdListener.
                // Any failure while building or requesting is swallowed, so no native ad appears.
                AdLoader adLoader = new AdLoader.Builder(App.appContext, nativeId).withAdListener(new BannerAdListener()).forNativeAd(new NativeAdListener()).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }
    }
}
