/*
 * Keeps at most one loaded RewardedAd. load fetches an ad for the first entry of the ad-unit list
 * and stores it when loading succeeds. showRewardedAd takes that ad, forwards its open, reward and
 * close events to the caller, and requests the next ad once it closes. A show request with nothing
 * loaded only logs and starts a load, so the caller gets no callback for that request.
 */
package com.ixtano.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtano.admob.callback.OnRewardedAdCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：激励广告. One ad is loaded ahead from the first ad unit and loaded again after each
 * show.
 */
public class RewardedAdManager {
    private List<String> mAdUnits = new ArrayList<>();
    private RewardedAd mRewardedAd;

    public void initAdData(Activity activity, List<String> adUnits) {
        // The list is kept by reference, not copied, and only its entry at index 0 is ever loaded.
        mAdUnits = adUnits;
        load(activity);
    }

    private void load(Activity activity) {
        // With no ad units, nothing is ever loaded, so every show call only logs.
        if (mAdUnits.isEmpty()) {
            return;
        }
        RewardedAd.load(activity, mAdUnits.get(0), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.e("HCSDK >>>>", "rewarded ad load failed: " + error);
            }
        });
    }

    public void showRewardedAd(Activity activity, OnRewardedAdCallback callback) {
        if (mRewardedAd == null) {
            Log.e("HCSDK >>>>", "rewarded ad not loaded");
            load(activity);
            return;
        }
        RewardedAd ad = mRewardedAd;
        // The field is cleared before showing, so a second show call during this one finds no ad
        // and starts a fresh load instead of reusing this ad.
        mRewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onRewardedAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onRewardedAdClosed();
                // The next ad is requested only after this one is dismissed.
                load(activity);
            }
        });
        ad.show(activity, callback::onUserEarnedReward);
    }

    void destroy() {
        mRewardedAd = null;
    }
}
