/*
 * Routes several observed streams of the premium connect screen through one class; the stored kind
 * fixes which static handler runs and which type the emitted value is cast to.
 */
package app.noon.activity;

import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

public final class PremiumConnectObserver implements Observer {
    public final int kind;
    public final PremiumConnectActivity activity;

    public PremiumConnectObserver(PremiumConnectActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds 0 and 1 expect an ApiResponse, 3 a String of traffic stats, and 2 plus the default
        // a Boolean connection state.
        switch (this.kind) {
            case 0:
                PremiumConnectActivity.handleSsNodeResponse(activity, (ApiResponse) value);
                break;
            case 1:
                PremiumConnectActivity.handleVpnUserPassResponse(activity, (ApiResponse) value);
                break;
            case 2:
                PremiumConnectActivity.setConnectedFromResume(activity, (Boolean) value);
                break;
            case 3:
                PremiumConnectActivity.updateTrafficStats(activity, (String) value);
                break;
            default:
                PremiumConnectActivity.handleConnectionState(activity, (Boolean) value);
                break;
        }
    }
}
