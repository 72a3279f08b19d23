/*
 * Handles the outcome of a rewarded-ad load started by AdHelper.loadRewardedAd. On success it
 * stores the ad, closes the progress dialog, attaches a FullScreenAdCallback that shares this
 * object's flag arrays, and shows the ad at once. On failure it runs the same fallback as the
 * countdown timer: it closes the dialog, marks ads busy, opens the country picker and reports the
 * failure.
 */
package com.utils;

import android.app.ProgressDialog;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final ProgressDialog progressDialog;
    final boolean[] shownFlag;
    final boolean[] earnedFlag;

    RewardedLoadCallback(ProgressDialog dialog, boolean[] shown, boolean[] earned) {
        progressDialog = dialog;
        shownFlag = shown;
        earnedFlag = earned;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        App.adLoading = false;
        AdHelper.rewardedAd = ad;
        progressDialog.dismiss();
        ad.setFullScreenContentCallback(new FullScreenAdCallback(this));
        ad.show(App.mainActivity, new RewardEarnedListener(earnedFlag));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        App.adLoading = false;
        // Returning early when adBusy is already set keeps the picker from opening twice if the
        // timer fallback ran first.
        if (AdHelper.adBusy) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AdHelper.adBusy = true;
        AdHelper.openCountryPicker();
        AdLauncher.onRewardedAdFailed(App.mainActivity);
    }
}
