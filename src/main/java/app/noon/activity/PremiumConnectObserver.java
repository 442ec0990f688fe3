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
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                PremiumConnectActivity.handleSsNodeResponse(activity, (ApiResponse) obj);
                break;
            case 1:
                PremiumConnectActivity.handleVpnUserPassResponse(activity, (ApiResponse) obj);
                break;
            case 2:
                PremiumConnectActivity.setConnectedFromResume(activity, (Boolean) obj);
                break;
            case 3:
                PremiumConnectActivity.updateTrafficStats(activity, (String) obj);
                break;
            default:
                PremiumConnectActivity.handleConnectionState(activity, (Boolean) obj);
                break;
        }
    }
}
