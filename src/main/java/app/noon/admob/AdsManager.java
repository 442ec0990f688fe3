package app.noon.admob;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.noon.Application;
import app.noon.vpn.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds the connect interstitial and fills the application's native ads, using the ad units and
 * the ad request that Application keeps.
 */
public class AdsManager {
    private static AdsManager instance;
    private InterstitialAd interstitialAd;
    private boolean isLoadingInterstitial;

    public static AdsManager getInstance() {
        if (instance == null)
            instance = new AdsManager();
        return instance;
    }

    /**
     * Preloads the connect interstitial, and each native ad slot of the application that is empty.
     */
    public void initialize(Context context) {
        Application app = Application.getInstance();
        if (app.adRequest == null)
            return;
        loadInterstitial(context, null, null);
        String nativeId = context.getString(R.string.homeNativeNoonAndroid);
        if (app.nativeAd == null)
            new AdLoader.Builder(context, nativeId).forNativeAd(ad -> app.nativeAd = ad).build().loadAd(app.adRequest);
        if (app.connectedNativeAd == null)
            new AdLoader.Builder(context, nativeId).forNativeAd(ad -> app.connectedNativeAd = ad).build().loadAd(app.adRequest);
        if (app.disconnectNativeAd == null)
            new AdLoader.Builder(context, nativeId).forNativeAd(ad -> app.disconnectNativeAd = ad).build().loadAd(app.adRequest);
    }

    /**
     * Shows the connect interstitial, loading it first when none is ready. A failed load or show
     * reports onFailed; an ad that shows reports onShow and then onDismiss when closed.
     */
    public void showInterstitial(Activity activity, OpenAdCallback callback) {
        if (interstitialAd != null) {
            show(activity, callback);
        } else {
            loadInterstitial(activity, activity, callback);
        }
    }

    // Loads the connect interstitial unless one is ready or loading; with an activity, shows it
    // once it loads.
    private void loadInterstitial(Context context, Activity activity, OpenAdCallback callback) {
        Application app = Application.getInstance();
        if (interstitialAd != null || isLoadingInterstitial || app.adRequest == null
                || app.onConnectAndroidInterstitialAdID == null) {
            if (callback != null)
                callback.onFailed();
            return;
        }
        isLoadingInterstitial = true;
        InterstitialAd.load(context, app.onConnectAndroidInterstitialAdID, app.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                isLoadingInterstitial = false;
                interstitialAd = ad;
                if (callback != null)
                    show(activity, callback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isLoadingInterstitial = false;
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    private void show(Activity activity, OpenAdCallback callback) {
        InterstitialAd ad = interstitialAd;
        // An interstitial shows once, so the next request loads a new one.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onShow();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onDismiss();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onFailed();
            }
        });
        ad.show(activity);
    }

    /**
     * Inflates the native ad layout (a NativeAdView with ad_headline, ad_body and
     * ad_call_to_action), fills it from the ad, puts it in adFrame and shows adContainer.
     */
    public void showNativeAd(NativeAd nativeAd, FrameLayout adFrame, FrameLayout adContainer,
            LayoutInflater inflater, int layoutId) {
        NativeAdView adView = (NativeAdView) inflater.inflate(layoutId, adFrame, false);
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void showConnectNativeAd(NativeAd nativeAd, FrameLayout adFrame, FrameLayout adContainer,
            LayoutInflater inflater, int layoutId) {
        showNativeAd(nativeAd, adFrame, adContainer, inflater, layoutId);
    }

    public void showDisconnectNativeAd(NativeAd nativeAd, FrameLayout adFrame, FrameLayout adContainer,
            LayoutInflater inflater, int layoutId) {
        showNativeAd(nativeAd, adFrame, adContainer, inflater, layoutId);
    }
}
