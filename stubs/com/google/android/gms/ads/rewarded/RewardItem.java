// Stand-in for the Google Mobile Ads SDK's older rewarded-ad API (not rebuilt): the reward earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
