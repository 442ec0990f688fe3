/*
 * Relays every OpenConnect service update to the activity's private updateOpenConnectUI, posted
 * with runOnUiThread because that method changes views.
 */
package app.noon.activity;

import android.content.Context;

import app.noon.service.OpenVpnService;
import app.openconnect.core.VPNConnector;

class OpenConnectListener extends VPNConnector {
  private final FreeConnectActivity activity;

  public OpenConnectListener(FreeConnectActivity activity, Context context) {
    super(context,true);
    this.activity = activity;
  }

  @Override
  public  void onUpdate(OpenVpnService service)
  {
    Runnable updateUI = () -> runUpdateUi(this);
    activity.runOnUiThread(updateUI);
  }

  private static void runUpdateUi(OpenConnectListener listener) {
    FreeConnectActivity.callUpdateOpenConnectUI(listener.activity);
  }
}
