/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    /**
     * Unit id and request are ignored; only AdNetwork's fill setting decides.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdNetwork.answer(() -> callback.onAdLoaded(new RewardedAd()), () -> callback.onAdFailedToLoad(AdNetwork.noFill()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The reward is earned when the ad has been watched to the end. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        AdNetwork.show(activity, callback, () -> listener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
