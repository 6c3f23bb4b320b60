// Stand-in for Google Mobile Ads (an ad service, not served here): an ad unit fills only with the
// reward that a test's or the example's own call sets; showing it opens, rewards and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.HashMap;
import java.util.Map;

public class RewardedAd {
    private static final Map<String, RewardItem> sRewards = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final RewardItem reward;
    private FullScreenContentCallback callback;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    public static void setReward(String adUnitId, String type, int amount) {
        sRewards.put(adUnitId, new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        });
    }

    public static void load(Context context, String adUnitId, RewardedAdLoadCallback loadCallback) {
        RewardItem reward = sRewards.get(adUnitId);
        sHandler.post(() -> {
            if (reward == null) {
                loadCallback.onAdFailedToLoad("No fill for " + adUnitId);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(reward));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the real ad, this show needs setFullScreenContentCallback called first, as the
     * callback is used without a null check, and the dismiss comes right after the reward, not
     * when the user closes the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        sHandler.post(() -> {
            callback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(reward);
            callback.onAdDismissedFullScreenContent();
        });
    }
}
