/*
 * Reward listener that marks the shared earnedFlag array when the user earns the reward;
 * FullScreenAdCallback reads that flag on dismissal to decide whether to open the country picker.
 */
package com.utils;

import android.widget.Toast;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final boolean[] unlocked;

    public RewardEarnedListener(boolean[] unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public final void onUserEarnedReward(RewardItem reward) {
        // The flag is set only while AdHelper.rewardedAd is non-null; the toast appears in either
        // case.
        if (AdHelper.rewardedAd != null) {
            unlocked[0] = true;
        }
        Toast.makeText(App.mainActivity, "Now,all servers unlocked!", Toast.LENGTH_SHORT).show();
    }
}
