/*
 * Gives PremiumConnectActivity a VPNConnector whose onUpdate does nothing, so service updates
 * trigger no screen refresh.
 */
package app.noon.activity;

import android.content.Context;

import app.noon.service.OpenVpnService;
import app.openconnect.core.VPNConnector;

class IdleVpnConnector extends VPNConnector {
    @Override
    public void onUpdate(OpenVpnService service) {
    }

    public IdleVpnConnector(Context context, boolean fromActivity) {
        super(context, fromActivity);
    }
}
