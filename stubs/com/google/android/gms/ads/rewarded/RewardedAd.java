// Stand-in for the Google Mobile Ads SDK's older rewarded-ad API (not rebuilt). A load always
// succeeds, delivered on the main looper. show() reports the ad opened, the reward earned and the
// ad closed, in that order; a shown ad is no longer loaded. Tests set closeEarly to have the user
// close the ad before the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    /** Set by tests only: the user closes every shown ad before it has earned the reward. */
    public static boolean closeEarly;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardedAdOpened();
            if (!closeEarly) {
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return adUnitId;
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
            callback.onRewardedAdClosed();
        });
    }
}
