/*
 * Lets one observer class receive the premium screen's three API responses; each value is cast to
 * ApiResponse and passed with the stored activity to the handler chosen by kind.
 */
package app.noon.activity;

import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

public final class PremiumObserver implements Observer {
    public final int kind;
    public final PremiumActivity activity;

    public PremiumObserver(PremiumActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 2 and any unlisted value go to the init handler.
        switch (this.kind) {
            case 0:
                PremiumActivity.handlePremiumResponse(activity, (ApiResponse) value);
                break;
            case 1:
                PremiumActivity.handleClaimTrailResponse(activity, (ApiResponse) value);
                break;
            default:
                PremiumActivity.handleInitResponse(activity, (ApiResponse) value);
                break;
        }
    }
}
