/*
 * Handles observed values without holding any activity reference: kind alone chooses a static
 * handler, and the value is cast to String for kinds 0 and 1 or to ApiResponse for every other
 * kind.
 */
package app.noon.activity;

import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

// Observer that needs no activity instance; kind selects the static handler.
public final class ConnectStateObserver implements Observer {
    public final int kind;

    public ConnectStateObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 4, or any value not listed, ends in the failed-connect handler.
        switch (this.kind) {
            case 0:
                FreeConnectActivity.logSpeedStats((String) value);
                break;
            case 1:
                PremiumConnectActivity.ignoreServerStatus((String) value);
                break;
            case 2:
                PremiumConnectActivity.ignoreSuccessConnectResponse((ApiResponse) value);
                break;
            case 3:
                PremiumConnectActivity.ignoreDisconnectResponse((ApiResponse) value);
                break;
            default:
                PremiumConnectActivity.ignoreFailedConnectResponse((ApiResponse) value);
                break;
        }
    }
}
