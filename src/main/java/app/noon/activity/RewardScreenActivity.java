/*
 * Shows a rewarded video before letting the user on to the connect screens. Every resume loads the
 * app-wide rewarded ad if it is not already loaded. A tap shows that ad, or, once showCancelAd is
 * set, a fallback ad created by this screen. Earning the reward opens the premium or free connect
 * screen. When the enforce-complete setting is off, closing early also navigates. When it is on,
 * closing early, or a failed show of the app-wide ad, shows a toast, sets showCancelAd and loads a
 * new fallback ad for the next tap.
 */
package app.noon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.Application;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardScreenActivity extends AppCompatActivity {

    /**
     * Fallback ad, null until the first enforced close or failed show.
     * loadAndShowRewardedCancelAds replaces it with a new instance each time.
     */
    RewardedAd rewardedCancelAd;
    boolean showCancelAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume, the load is tried again each time the user comes back to this
        // screen.
        loadRewardedAd();
    }

    /**
     * Same routing rule as the PIN screen: tier value 3 with the pin-based premium banner flag off
     * goes to premium, everything else to free.
     */
    private void goToMainPage() {
        UserDefaults manager = new UserDefaults(getApplicationContext());

        Intent intent;
        if (manager.getIsFreeOrTrialOrPremium() == 3 &&
                !manager.getShowMainScreenBannerAdForPinBasedPremiumUser()) {
            intent = new Intent(RewardScreenActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(RewardScreenActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * showCancelAd picks which ad this tap shows. An early close or a failed show under enforcement
     * sets it, and opening any ad clears it.
     */
    public void watchRewardedVideoAds(View view) {
        if (showCancelAd) {
            showRewardedCanceldVideo();
        } else showRewardedVideo();
    }

    /**
     * Only creates and loads the fallback ad, and nothing here shows it. The next tap does that
     * through watchRewardedVideoAds. Without a shared ad request the ad is created but never
     * loaded, so such taps do nothing.
     */
    private void loadAndShowRewardedCancelAds() {
        rewardedCancelAd = new RewardedAd(this,
                getString(R.string.ad_mob_reward_id));
        if (Application.getInstance().adRequest != null) {
            if (!rewardedCancelAd.isLoaded()) {
                rewardedCancelAd.loadAd(Application.getInstance().adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError adError) {
                        Log.e("reward_cancel", "failed");
                    }

                    @Override
                    public void onRewardedAdLoaded() {
                        Log.e("reward_cancel", "loaded");
                    }
                });
            }
        }

    }

    /**
     * Acts only when both the shared request and the app-wide ad exist, and leaves an ad that is
     * already loaded alone.
     */
    private void loadRewardedAd() {
        if (Application.getInstance().adRequest != null) {
            if (Application.getInstance().mRewardedVideoAd != null &&
                    !Application.getInstance().mRewardedVideoAd.isLoaded()) {
                Application.getInstance().mRewardedVideoAd.loadAd(
                        Application.getInstance().adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onRewardedAdLoaded() {
                                Log.e("reward ad", "loaded");
                            }

                            @Override
                            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                                Log.e("reward ad", "failed");
                            }
                        }
                );
            }
        }
    }

    private void showRewardedCanceldVideo() {
        // A tap while the fallback ad is null or still loading does nothing; the user has to tap
        // again.
        if (rewardedCancelAd != null) {
            if (rewardedCancelAd.isLoaded()) {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        Log.e("reward ad", "onRewardedAdOpened");
                        showCancelAd = false;
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.e("reward_cancel", "onRewardedAdClosed");
                        // A full watch has already left through onUserEarnedReward, which comes first.
                        if (isFinishing()) return;
                        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                        if (userDefaults.getEnforceToCompleteRewardAd()){
                            Toast.makeText(RewardScreenActivity.this,
                                    "Please Complete the reward Ad to use Services!", Toast.LENGTH_SHORT).show();
                            showCancelAd = true;
                            // Cleared before the reload, so a tap arriving in between finds null
                            // and does nothing instead of showing the closed ad.
                            rewardedCancelAd = null;
                            loadAndShowRewardedCancelAds();
                        }
                        else {
                            goToMainPage();
                        }
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        Log.e("reward_cancel", "onUserEarnedReward: " + reward.getAmount());
                        goToMainPage();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        // Only logged. showCancelAd stays set, so the next tap comes back into
                        // this method.
                        Log.e("reward ad", "onRewardedAdFailedToShow");
                    }
                };
                rewardedCancelAd.show(RewardScreenActivity.this, adCallback);
            }
        }
    }

    private void showRewardedVideo() {
        // When the ad is not loaded the tap does nothing. The next load attempt happens on the
        // next resume.
        if (Application.getInstance().mRewardedVideoAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    Log.e("reward ad", "onRewardedAdOpened");
                    showCancelAd = false;
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e("reward ad", "onRewardedAdClosed");
                    // A full watch has already left through onUserEarnedReward, which comes first.
                    if (isFinishing()) return;
                    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                    if (userDefaults.getEnforceToCompleteRewardAd()) {
                        Toast.makeText(RewardScreenActivity.this,
                                "Please Complete the reward Ad to use Services!", Toast.LENGTH_SHORT).show();
                        showCancelAd = true;
                        rewardedCancelAd = null;
                        loadAndShowRewardedCancelAds();
                    } else {
                        goToMainPage();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Log.e("reward ad", "onUserEarnedReward: " + reward.getAmount());
                    // Cleared here as well as in onRewardedAdOpened, before leaving for the
                    // connect screen.
                    showCancelAd = false;
                    goToMainPage();
                }

                // Under enforcement a cancel ad is loaded, and the next tap shows it.
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    Log.e("reward ad", "onRewardedAdFailedToShow");
                    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                    if (userDefaults.getEnforceToCompleteRewardAd()) {
                        Toast.makeText(RewardScreenActivity.this,
                                "Please Complete the reward Ad to use Services!", Toast.LENGTH_SHORT).show();
                        showCancelAd = true;
                        // Unlike the close paths, rewardedCancelAd is not cleared first.
                        // loadAndShowRewardedCancelAds replaces the instance either way.
                        loadAndShowRewardedCancelAds();
                    } else {
                        goToMainPage();
                    }
                }
            };
            Application.getInstance().mRewardedVideoAd.show(RewardScreenActivity.this, adCallback);
        }
    }
}
