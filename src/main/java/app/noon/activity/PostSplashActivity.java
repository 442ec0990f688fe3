/*
 * Post-splash choice screen. Continue opens FreeConnectActivity, Buy Premium opens
 * PremiumActivity, and in both cases this screen then finishes. Each choice is first logged to
 * Firebase Analytics as after_splash_button_clicked, with a button_clicked value of Continue or
 * Premium. Back and goBack go to PremiumConnectActivity when the stored tier value is 3, or to
 * FreeConnectActivity otherwise. A separate helper can ask OpenAdManager to show an app-open ad 3
 * seconds after it is called.
 */
package app.noon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.noon.Application;
import app.noon.admob.OpenAdCallback;
import app.noon.admob.OpenAdManager;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityPostSplashBinding;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PostSplashActivity extends BaseActivity {

    private ActivityPostSplashBinding binding;

    private View view;

    /**
     * Set in onCreate, before any button handler can log an event with it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPostSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {

    }

    private void waitForAnotherLoader() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The ad request runs on the main thread 3000 ms after scheduling, with this activity as
        // the host. Every OpenAdCallback outcome is left empty.
        handler.postDelayed(() -> {
            OpenAdManager.getInstance(Application.getInstance()).showAdIfAvailable(this, new OpenAdCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onFailed() {
                }
            });
        }, 3000);
    }



    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    private void goToMainPage() {
        Intent intent;
        if (new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }


    public void ContinueWithAdsClicked(View view) {

        Bundle bundle = new Bundle();
        // The screen name is logged as AfterSplashActivity, not as this class's name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "AfterSplashActivity");
        bundle.putString("button_clicked", "Continue");
        mFirebaseAnalytics.logEvent("after_splash_button_clicked", bundle);

        // The button is turned off before navigating, so a second tap while the transition runs
        // cannot start FreeConnectActivity again.
        binding.buttonContinue.setEnabled(false);
        binding.buttonContinue.setClickable(false);
        // Continue always goes to the free connect screen, whatever the stored tier value.
        Intent intent = new Intent(this, FreeConnectActivity.class);
        startActivity(intent);
        finish();
    }

    public void BuyPremiumClicked(View view) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "AfterSplashActivity");
        bundle.putString("button_clicked", "Premium");
        mFirebaseAnalytics.logEvent("after_splash_button_clicked", bundle);

        Intent intent = new Intent(this, PremiumActivity.class);
        // The RootPage extra carries the name of this screen to PremiumActivity.
        intent.putExtra("RootPage", "PostSplashActivity");
        startActivity(intent);
        finish();
    }

    public void ratingRateClicked(View view) {
        // Opens the playstore_url string resource through any ACTION_VIEW handler; this screen is
        // not finished.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.playstore_url)))
        );
    }

}
