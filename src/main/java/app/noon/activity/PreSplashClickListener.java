package app.noon.activity;

import android.view.View;

public final class PreSplashClickListener implements View.OnClickListener {
    public final int kind;
    public final PreSplashActivity activity;

    public PreSplashClickListener(PreSplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PreSplashActivity.showPopup(activity, view);
                break;
            case 1:
                PreSplashActivity.acceptTerms(activity, view);
                break;
            case 2:
                PreSplashActivity.closeClicked(activity, view);
                break;
            default:
                PreSplashActivity.hidePopup(activity, view);
                break;
        }
    }
}
