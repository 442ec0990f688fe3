/*
 * Sends clicks on the OK buttons of the premium screen's call and claim-trail dialogs to static
 * PremiumActivity handlers, with the activity, dialog and clicked view.
 */
package app.noon.activity;

import android.app.Dialog;
import android.view.View;

public final class PremiumDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final PremiumActivity activity;

    public PremiumDialogClickListener(PremiumActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 is the claim-trail OK.
        switch (this.kind) {
            case 0:
                PremiumActivity.onCallDialogueOk(activity, dialog, view);
                break;
            default:
                PremiumActivity.onClaimTrailDialogOk(activity, dialog, view);
                break;
        }
    }
}
