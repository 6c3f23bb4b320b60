/*
 * Exposes one shared RewardedAdManager through a static singleton; onDestroy drops its loaded ad,
 * while onResume and onPause do nothing.
 */
package com.ixtano.admob;

/**
 * 描述：AdMob 广告
 */
public class AdMobSDK {
    private static final AdMobSDK mInstance = new AdMobSDK();
    private final RewardedAdManager mRewardedAd = new RewardedAdManager();

    public static AdMobSDK getInstance() {
        return mInstance;
    }

    public RewardedAdManager getReWardedAd() {
        return mRewardedAd;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mRewardedAd.destroy();
    }
}
