/*
 * Forwards each OpenVpnService update to PremiumConnectActivity, posting refreshOpenConnectUI
 * through runOnUiThread so views are only touched on the main thread.
 */
package app.noon.activity;

import android.content.Context;

import app.noon.service.OpenVpnService;
import app.openconnect.core.VPNConnector;

class OpenConnectUiConnector extends VPNConnector {
    public final PremiumConnectActivity activity;

    public OpenConnectUiConnector(PremiumConnectActivity activity, Context context) {
        super(context, true);
        this.activity = activity;
    }

    @Override
    public void onUpdate(OpenVpnService service) {
        activity.runOnUiThread(() -> activity.refreshOpenConnectUI());
    }
}
