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
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                FreeConnectActivity.logSpeedStats((String) obj);
                break;
            case 1:
                PremiumConnectActivity.ignoreServerStatus((String) obj);
                break;
            case 2:
                PremiumConnectActivity.ignoreSuccessConnectResponse((ApiResponse) obj);
                break;
            case 3:
                PremiumConnectActivity.ignoreDisconnectResponse((ApiResponse) obj);
                break;
            default:
                PremiumConnectActivity.ignoreFailedConnectResponse((ApiResponse) obj);
                break;
        }
    }
}
