/*
 * Receives the on-demand disconnect interstitial load. A loaded ad is stored in the host activity,
 * given a DisconnectAdContentCallback and shown at once, while a failed load clears the field.
 * Every path ends by closing the host's loading dialog, and failures are logged to analytics as
 * show_disconnect_ad with status false.
 */
package app.noon.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class DisconnectAdLoadCallback extends InterstitialAdLoadCallback {

  /**
   * The activity whose ad field, analytics instance and loading dialog these callbacks update;
   * DisconnectAdContentCallback reaches it through this field.
   */
  final FreeConnectActivity host;

  DisconnectAdLoadCallback(FreeConnectActivity activity) {
    super();
    this.host = activity;
  }

  @Override
  public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    // The mInterstitialAd reference will be null until
    // an ad is loaded.
    host.disconnectInterstitialAd = interstitialAd;
    Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "onAdLoaded");

    try {
      // Attached before show so the opened, closed and failed events reach the host.
      host.disconnectInterstitialAd.setFullScreenContentCallback(
          new DisconnectAdContentCallback(this));


      if (host.disconnectInterstitialAd != null) {
        host.disconnectInterstitialAd.show(host);
      } else {
        Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "The interstitial ad wasn't ready yet.");
      }
      // Runs as soon as show is called, not when the ad closes.
      host.dismissProgress();
    } catch (Exception e) {
      e.printStackTrace();

      Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "The interstitial exception : " + e.getMessage());

      Bundle bundle = new Bundle();
      bundle.putString("screen_name", "FreeConnectActivity");
      bundle.putBoolean("status", false);
      bundle.putString("error", "loading Exception : " + e.getMessage());
      FreeConnectActivity.getFirebaseAnalytics(host).logEvent("show_disconnect_ad", bundle);
      host.dismissProgress();
    }

  }

  @Override
  public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    // Handle the error

    Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", loadAdError.getMessage());
    // A null field makes the next disconnect start a fresh load instead of showing a cached ad.
    host.disconnectInterstitialAd = null;

    Bundle bundle = new Bundle();
    bundle.putString("screen_name", "FreeConnectActivity");
    bundle.putBoolean("status", false);
    bundle.putString("error", "Failed to load");
    FreeConnectActivity.getFirebaseAnalytics(host).logEvent("show_disconnect_ad", bundle);


    host.dismissProgress();
  }
}
