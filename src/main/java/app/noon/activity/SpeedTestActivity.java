/*
 * Speed test screen. It may show a banner ad, and its start button runs a countdown before opening
 * a configured page. The button hides itself while a donut progress fills over a delay read from
 * UserDefaults. When the countdown ends, the button returns and the stored URL opens in an
 * ACTION_VIEW handler. onDestroy cancels any running countdown, so no callback touches the views
 * after the activity is gone.
 */
package app.noon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.Application;
import app.noon.vpn.databinding.ActivitySpeedTestBinding;
import app.utils.UserDefaults;

public class SpeedTestActivity extends AppCompatActivity {

    private ActivitySpeedTestBinding binding;

    private CountDownTimer countDownTimer;

    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySpeedTestBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        setupAdView();
    }

    private void setupAdView() {
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            // The banner loads only when the app-wide adRequest exists and the stored flag enables
            // it. Any exception is printed and the screen carries on.
            if (Application.getInstance().adRequest != null && userDefaults.getDisplaySpeedtestScreenBannerAd()) {
                binding.adViewMiddle.loadAd(Application.getInstance().adRequest);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {

        // Cancelling stops further onTick or onFinish calls, including the browser launch.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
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



    public void speedTestCLicked(View view) {
        startTestOnBrowser();
    }

    private void startTestOnBrowser() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        // The total countdown length also drives the progress fraction in onTick.
        final long delayInMillis = userDefaults.getTapDelayOfSpeedtestScreenButtonMillis();

        binding.btnStartTest.setVisibility(View.INVISIBLE);
        binding.donutProgress.setVisibility(View.VISIBLE);

        // Ticks come once per second.
        countDownTimer = new CountDownTimer(delayInMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Progress is the elapsed share of the delay as a percentage. With a 5000 ms delay
                // and 3000 ms left, (5000 − 3000) / 5000 × 100 = 40.
                float progress = (float)(delayInMillis - millisUntilFinished)/delayInMillis * 100f;
                binding.donutProgress.setProgress((int) progress);

            }

            @Override
            public void onFinish() {
                // Sets 100 explicitly, because the last tick can land below it.
                binding.donutProgress.setProgress(100);
                binding.btnStartTest.setVisibility(View.VISIBLE);
                binding.donutProgress.setVisibility(View.INVISIBLE);

                intentToWeb();
            }

        }.start();



    }

    private void intentToWeb() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        String speedTestUrl = userDefaults.getSpeedTestScreenBrowserUrl();
        // An empty stored URL opens nothing, though the button has already been restored.
        if (!speedTestUrl.isEmpty()) {
            Uri uri = Uri.parse(speedTestUrl);
            if (!speedTestUrl.startsWith("http://") && !speedTestUrl.startsWith("https://")) {
                speedTestUrl = "http://" + speedTestUrl;
                uri = Uri.parse(speedTestUrl);
            }
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

}
