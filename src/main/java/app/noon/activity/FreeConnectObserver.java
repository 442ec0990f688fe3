package app.noon.activity;

import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

public final class FreeConnectObserver implements Observer {
    public final int kind;
    public final FreeConnectActivity activity;

    public FreeConnectObserver(FreeConnectActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                FreeConnectActivity.onConnectionStatusChanged(activity, (Boolean) obj);
                break;
            case 1:
                FreeConnectActivity.onSpeedStats(activity, (String) obj);
                break;
            case 2:
                FreeConnectActivity.onStandardResponse(activity, (ApiResponse) obj);
                break;
            case 3:
                FreeConnectActivity.callOnConnectedStatusChanged(activity, (Boolean) obj);
                break;
            case 4:
                FreeConnectActivity.onRewardedResponse(activity, (ApiResponse) obj);
                break;
            default:
                FreeConnectActivity.onSsNodeResponse(activity, (ApiResponse) obj);
                break;
        }
    }
}
