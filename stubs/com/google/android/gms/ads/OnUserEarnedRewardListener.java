/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
