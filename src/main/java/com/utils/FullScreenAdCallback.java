/*
 * Full-screen content callback shared by rewarded and app-open ads, with the constructor fixing
 * the mode. For a rewarded ad it works with the flag arrays held by RewardedLoadCallback: showing
 * sets shownFlag, and dismissal opens the country picker only if earnedFlag is set, otherwise
 * dropping the ad and clearing adBusy. For an app-open ad it tracks AppOpenManager.isAdShowing
 * and, after dismissal, clears the ad and loads another.
 */
package com.utils;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenAdCallback extends FullScreenContentCallback {
    final Object owner;
    public final int mode;

    public FullScreenAdCallback(RewardedLoadCallback owner) {
        mode = 0;
        this.owner = owner;
    }

    public FullScreenAdCallback(AppOpenManager owner) {
        mode = 1;
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0:
                // RewardEarnedListener sets earnedFlag, so a user who closes the ad before the
                // reward is granted falls into the else branch and stays locked.
                if (((RewardedLoadCallback) owner).earnedFlag[0]) {
                    AdHelper.openCountryPicker();
                } else {
                    AdHelper.rewardedAd = null;
                    Toast.makeText(App.mainActivity, "Please watch the ad completely to unlock servers!", Toast.LENGTH_SHORT).show();
                    AdHelper.adBusy = false;
                }
                return;
            default:
                super.onAdDismissedFullScreenContent();
                AppOpenManager manager = (AppOpenManager) owner;
                manager.appOpenAd = null;
                AppOpenManager.isAdShowing = false;
                manager.loadAd();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError ex) {
        switch (mode) {
            // A rewarded ad that fails to show changes no state here.
            case 0:
                return;
            default:
                super.onAdFailedToShowFullScreenContent(ex);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (mode) {
            case 0:
                ((RewardedLoadCallback) owner).shownFlag[0] = true;
                return;
            default:
                AppOpenManager.isAdShowing = true;
        }
    }
}
