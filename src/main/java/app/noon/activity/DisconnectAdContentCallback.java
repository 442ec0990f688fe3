package app.noon.activity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Content callbacks for a disconnect ad loaded on demand, reaching the activity through the load
 * callback's host. Every outcome dismisses the progress dialog. Only a shown ad clears the cached
 * ad and the showDisConnectAd flag.
 */
class DisconnectAdContentCallback extends FullScreenContentCallback {
  public final DisconnectAdLoadCallback loadCallback;

   DisconnectAdContentCallback(DisconnectAdLoadCallback loadCallback) {
    super();
    this.loadCallback = loadCallback;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // Called when fullscreen content is dismissed.

    FreeConnectActivity activity = loadCallback.host;

    Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "Closed");
    activity.dismissProgress();
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {

    FreeConnectActivity activity = loadCallback.host;

    // Called when fullscreen content failed to show

    Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "Failed : " + adError);


    activity.dismissProgress();
  }

  @Override
  public void onAdShowedFullScreenContent() {
    FreeConnectActivity activity = loadCallback.host;

    // Make sure to set your reference to null so you don't
    // show it a second time.
    FreeConnectActivity.clearShowDisconnectAd(activity);
    activity.disconnectInterstitialAd = null;

    Log.wtf(FreeConnectActivity.TAG + " onDisconnect ad", "Opened");

    activity.dismissProgress();
  }
}
