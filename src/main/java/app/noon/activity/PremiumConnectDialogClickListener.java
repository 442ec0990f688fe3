/*
 * Handles premium connect dialog buttons that act on the screen as well as the dialog, passing the
 * activity, the dialog and the clicked view to one of three static handlers.
 */
package app.noon.activity;

import android.app.Dialog;
import android.view.View;

public final class PremiumConnectDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final PremiumConnectActivity activity;

    public PremiumConnectDialogClickListener(PremiumConnectActivity activity, Dialog dialog,
            int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 2 or any unlisted value confirms the expired dialog.
        switch (this.kind) {
            case 0:
                PremiumConnectActivity.dismissVpnUserPassDialogAndReselect(activity, dialog, view);
                break;
            case 1:
                PremiumConnectActivity.dismissDisconnectAlertAndStop(activity, dialog, view);
                break;
            default:
                PremiumConnectActivity.expiredDialogOk(activity, dialog, view);
                break;
        }
    }
}
