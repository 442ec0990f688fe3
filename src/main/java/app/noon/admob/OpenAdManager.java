/*
 * Keeps at most one loaded app-open ad and shows it on request. fetchAd loads an ad for the stored
 * Application unless a usable one is already held, and records when it arrived; an ad stays usable
 * for four hours after loading. showAdIfAvailable either shows the held ad and reports show,
 * dismiss or failure to the caller's OpenAdCallback, or starts a new fetch and reports failure at
 * once. The static isShowingAd flag is shared across instances, and getInstance returns one lazily
 * created instance.
 */
package app.noon.admob;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.noon.vpn.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class OpenAdManager {
    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;
    public boolean isOpenAdDisplayed;
    /**
     * Because this flag is static, it is set and read across all instances. It becomes true when
     * an ad is shown and false again when it is dismissed.
     */
    public static boolean isShowingAd;
    private static OpenAdManager manager;
    private Application myApplication;

    public OpenAdManager() {
    }

    public OpenAdManager(Application app) {
        this.myApplication = app;

    }

    public void initialize(Application application) {
        this.myApplication = application;
    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Nullable
    public static OpenAdManager getInstance(Application app) {
        // The Application passed is used only on the first call; later calls return the existing
        // instance and ignore their argument.
        if (manager == null)
            manager = new OpenAdManager(app);
        return manager;
    }


    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Worked case: with numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded
        // five hours ago (18,000,000 ms) is expired. While loadTime is still 0, the difference is
        // the whole epoch time, which also counts as expired.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and is not expired
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                OpenAdManager.this.appOpenAd = ad;
                loadTime = (new Date()).getTime();

            }
        };
        AdRequest request = getAdRequest();
        // myApplication must already be set through the constructor or initialize, since it
        // supplies both the load context and the ad unit id string. A failed load leaves the held
        // ad and loadTime unchanged.
        AppOpenAd.load(
                myApplication, myApplication.getString(R.string.onOpenNoonAndroidInterstitialAd), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final Activity activity, OpenAdCallback callback) {


        // If the app open ad is already showing or not available yet, load an ad and invoke the failure callback.
        if (isShowingAd || !isAdAvailable()) {
            // The fetch is started but not awaited, so this branch reports failure straight away
            // and the caller has to try again later.
            fetchAd();
            callback.onFailed();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        OpenAdManager.this.appOpenAd = null;
                        OpenAdManager.isShowingAd = false;
                        fetchAd();
                        callback.onDismiss();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        callback.onFailed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        OpenAdManager.isShowingAd = true;
                        callback.onShow();
                    }
                };

        // The callback is attached before show so that the showed, dismissed and failed events
        // reach it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }



    /**
     * Lifecycle callback for ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }
}
