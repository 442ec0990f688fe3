/*
 * Connects the free connect screen to several observed streams with one class: each instance holds
 * the activity and a kind, and onChanged casts the value to Boolean, String or ApiResponse as its
 * branch needs before calling the screen's static handler.
 */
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
    public final void onChanged(Object value) {
        // Kinds 0 and 3 carry a Boolean status, 1 a String of speed stats, and 2, 4 and the
        // default an ApiResponse; pairing a kind with the wrong stream throws ClassCastException.
        switch (this.kind) {
            case 0:
                FreeConnectActivity.onConnectionStatusChanged(activity, (Boolean) value);
                break;
            case 1:
                FreeConnectActivity.onSpeedStats(activity, (String) value);
                break;
            case 2:
                FreeConnectActivity.onStandardResponse(activity, (ApiResponse) value);
                break;
            case 3:
                FreeConnectActivity.callOnConnectedStatusChanged(activity, (Boolean) value);
                break;
            case 4:
                FreeConnectActivity.onRewardedResponse(activity, (ApiResponse) value);
                break;
            default:
                FreeConnectActivity.onSsNodeResponse(activity, (ApiResponse) value);
                break;
        }
    }
}
