/*
 * Keeps the process-wide state in one Application object. onCreate stores the instance for
 * getInstance, initializes MMKV, builds UserDefaults, and reads the ad request and ad unit ids
 * from string resources. The screens and AdsManager read and write the public fields directly. The
 * three native ad fields start null, and AdsManager.initialize fills the empty ones. The Volley
 * queue is made on first use.
 */
package app.noon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tencent.mmkv.MMKV;

/**
 * The app's process-wide state: the settings, the VPN state flags the screens share, the ad
 * request and units, and the Volley queue.
 */
public class Application extends android.app.Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static Application instance;

    /**
     * True while the OpenConnect path is the one in use, false for the V2Ray (Shadowsocks) path.
     */
    public static boolean isOpenConnect;

    public UserDefaults defaults;

    public boolean isConnected;

    public boolean isConnecting;

    /**
     * Built once and reused for every ad load; AdsManager loads nothing while it is null.
     */
    public AdRequest adRequest;

    public RewardedAd mRewardedVideoAd;

    /**
     * AdsManager.loadInterstitial reads this and reports onFailed while it is null.
     */
    public String onConnectAndroidInterstitialAdID;

    public String onDisconnectAndroidInterstitialAdID;

    /**
     * AdsManager.initialize loads this and the two fields below from the home native unit, each
     * only while it is null.
     */
    public NativeAd nativeAd;

    public NativeAd connectedNativeAd;

    public NativeAd disconnectNativeAd;

    public Dialog disconnectedDialog;

    /**
     * Null until the first addToRequestQueue call creates it.
     */
    private RequestQueue requestQueue;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV must be initialized before any MMKV store is opened, such as those MmkvManager
        // uses, so this runs right after the instance is set.
        MMKV.initialize(this);
        defaults = new UserDefaults(this);
        adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd = new RewardedAd(this, getString(R.string.ad_mob_reward_id));
        onConnectAndroidInterstitialAdID = getString(R.string.onConnectNoonAndroidInterstitialAd);
        onDisconnectAndroidInterstitialAdID = getString(R.string.onDisconnectNoonAndroidInterstitialAd);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // The queue is built on the application context, so it outlives any activity that
            // queues a request.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideDisconnectedDialog() {
        // Does nothing when no dialog was set or it is already hidden.
        if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
            disconnectedDialog.dismiss();
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public NativeAd getConnectedNativeAd() {
        return connectedNativeAd;
    }

    public NativeAd getDisconnectNativeAd() {
        return disconnectNativeAd;
    }
}
