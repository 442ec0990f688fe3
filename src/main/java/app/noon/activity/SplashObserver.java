/*
 * Observes two splash-screen streams: kind 0 casts the value to ApiResponse for the init handler,
 * and any other kind casts it to Boolean for the connector handler.
 */
package app.noon.activity;

import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

public final class SplashObserver implements Observer {
    public final int kind;
    public final SplashActivity activity;

    public SplashObserver(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                SplashActivity.handleInitResponse(activity, (ApiResponse) value);
                break;
            default:
                SplashActivity.handleConnectorResult(activity, (Boolean) value);
                break;
        }
    }
}
