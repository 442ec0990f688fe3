/*
 * Shows a share screen with a banner ad, a share button and a donut progress indicator. Tapping
 * the button hides it and starts a countdown, whose length comes from UserDefaults, while the
 * donut fills. When the countdown ends, a chooser opens listing the plain-text share targets other
 * than the default SMS app. Back navigation opens either PremiumConnectActivity or
 * FreeConnectActivity, depending on stored plan values. onCreate binds the views that the click
 * handlers and timer use, and onDestroy cancels a running timer.
 */
package app.noon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.noon.Application;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ShareWithFriendActivity extends AppCompatActivity {

    private AdView adViewMiddle;
    private AppCompatButton btnShareWithFriends;
    private CountDownTimer countDownTimer;
    private DonutProgress donut_progress;


    /**
     * Resolves the default SMS app's package on devices before KitKat: it reads the secure
     * setting, gets that package's launch intent, resolves the intent to an activity and returns
     * that activity's package name.
     */
    private String getDefaultSmsPackage(Context context)
    {
        // Read the default SMS app from the secure settings
        String defaultPackage = Settings.Secure.getString(
                context.getContentResolver(),
                "sms_default_application");

        PackageManager packageManager =
                context.getApplicationContext().getPackageManager();

        Intent intent = packageManager.getLaunchIntentForPackage(defaultPackage);

        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

        return resolveInfo.activityInfo.packageName;
    }

    /**
     * Builds a new list of seven messaging package names each time it is called.
     */
    private ArrayList<String> getMessagePackageList()
    {
        ArrayList<String> messagePackages = new ArrayList<String>();

        messagePackages.add("com.google.android.apps.messaging");
        messagePackages.add("com.jb.gosms");
        messagePackages.add("com.concentriclivers.mms.com.android.mms");
        messagePackages.add("fr.slvn.mms");
        messagePackages.add("com.android.mms");
        messagePackages.add("com.sonyericsson.conversations");
        messagePackages.add("com.samsung.android.messaging");

        return messagePackages;
    }


    private void goToMainPage(){
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        // The premium screen opens only when the plan value is 3 and the PIN-based premium banner
        // flag is off; every other case, including value 3 with the flag on, opens the free
        // screen, and either way this activity finishes.
        if(userDefaults.getIsFreeOrTrialOrPremium() == 3 && !userDefaults.getShowMainScreenBannerAdForPinBasedPremiumUser()) {
            Intent intent = new Intent(this, PremiumConnectActivity.class);
            startActivity(intent);
            this.finish();
        }
        else {
            Intent intent = new Intent(this, FreeConnectActivity.class);
            startActivity(intent);
            this.finish();
        }
    }
    private void setupAdView() {
        try{
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());

            // The banner loads only when the shared ad request exists and the share-screen banner
            // setting is on; any exception is printed and leaves the ad unloaded.
            if(Application.getInstance().adRequest != null&& userDefaults.getDisplayShareScreenBannerAd()){
                adViewMiddle.loadAd(Application.getInstance().adRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void shareFilter() {

        String defaultSmsPackageName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT //At least KitKat
                ? Telephony.Sms.getDefaultSmsPackage(this) //Get default SMS app
                : getDefaultSmsPackage(this); //Otherwise look it up from the settings

        List<Intent> targetShareIntents=new ArrayList<Intent>();
        Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Each activity that accepts plain-text SEND gets its own intent pinned to its package and
        // carrying the store link, so the default SMS app can be dropped from the list.
        List<ResolveInfo> resInfos=getPackageManager().queryIntentActivities(shareIntent, 0);
        if(!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;

                // Skip if system's default SMS app
                if (packageName.equals(defaultSmsPackageName)) {
                    continue;
                }

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out Noon VPN at: https://play.google.com/store/apps/details?id=app.noon.vpn");
                intent.setPackage(packageName);

                targetShareIntents.add(intent);
            }
        }

        // If no targets remain, no chooser is shown.
        if (targetShareIntents.isEmpty()) {
            return;
        }
        // The first target becomes the chooser's main intent and the rest go in as initial
        // intents, so all the remaining targets appear.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Via");

        // Put remaining items
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
        startActivity(chooserIntent);
    }

    private void startShare(){
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        btnShareWithFriends.setVisibility(View.INVISIBLE);
        donut_progress.setVisibility(View.VISIBLE);

        // The countdown length is read from UserDefaults and ticks once per second.
        long millisInFuture = userDefaults.getTapDelayOfShareScreenButtonMillis();
        long millisInterval = 1000;

        countDownTimer = new CountDownTimer(millisInFuture, millisInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is the elapsed fraction as a percent; for example, a 5000 ms countdown
                // with 3000 ms left gives (2000 / 5000) * 100 = 40.
                donut_progress.setProgress((int) ((((float) (millisInFuture - millisUntilFinished)) / millisInFuture) * 100));
            }

            @Override
            public void onFinish() {
                // The progress is set to 100 here because the last tick may not reach it; the
                // button comes back before the chooser opens.
                donut_progress.setProgress(100);
                btnShareWithFriends.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);
                shareFilter();
            }

        }.start();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        // goToMainPage has already started the next screen and called finish before the default
        // back handling runs.
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_with_friend);
        // These views are bound before the click handlers or the timer use them.
        adViewMiddle = findViewById(R.id.ad_view_middle);
        donut_progress = findViewById(R.id.donut_progress);
        btnShareWithFriends = findViewById(R.id.btnShareWithFriends);
        setupAdView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from touching views or opening the chooser after the activity
        // is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void shareWithClicked(View view) {
        startShare();
    }
}
