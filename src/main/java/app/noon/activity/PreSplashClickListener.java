/*
 * Wires the pre-splash screen's controls to four actions on the stored activity: showing or hiding
 * a popup, accepting terms, or closing the screen with finish().
 */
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
        // Any kind outside 0 to 2 hides the popup.
        switch (this.kind) {
            case 0:
                PreSplashActivity.showPopup(activity);
                break;
            case 1:
                activity.acceptTerms();
                break;
            case 2:
                activity.finish();
                break;
            default:
                PreSplashActivity.hidePopup(activity);
                break;
        }
    }
}
