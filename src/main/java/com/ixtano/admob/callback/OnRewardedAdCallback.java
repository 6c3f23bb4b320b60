/*
 * Receives a shown rewarded ad's events from RewardedAdManager: the ad opened, a reward was earned
 * (as AdMob's RewardItem), and the ad closed.
 */
package com.ixtano.admob.callback;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnRewardedAdCallback {
    void onRewardedAdOpened();

    void onUserEarnedReward(RewardItem rewardItem);

    void onRewardedAdClosed();
}
