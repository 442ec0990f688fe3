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
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                PremiumActivity.handlePremiumResponse(activity, (ApiResponse) obj);
                break;
            case 1:
                PremiumActivity.handleClaimTrailResponse(activity, (ApiResponse) obj);
                break;
            default:
                PremiumActivity.handleInitResponse(activity, (ApiResponse) obj);
                break;
        }
    }
}
