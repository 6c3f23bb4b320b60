/*
 * Carries the same three ad events as OnRewardedAdCallback, but uses the SDK's own RewardItem
 * model.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.RewardItem;

public interface HCRewardedAdCallback {
    void onRewardedAdOpened();

    void onUserEarnedReward(RewardItem rewardItem);

    void onRewardedAdClosed();
}
