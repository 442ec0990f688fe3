/*
 * Gives one click-listener type to eight dismiss handlers across the drawer, free connect,
 * location and premium connect screens; the dialog is kept at construction and passed, with the
 * clicked view, to the static handler chosen by kind. No activity reference is held, so the
 * handlers receive just the dialog and the view.
 */
package app.noon.activity;

import android.app.Dialog;
import android.view.View;

// Routes clicks inside a dialog to the dismiss handler selected by kind.
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 7 or any value outside 0 to 6 goes to the disconnect-alert handler.
        switch (this.kind) {
            case 0:
                DrawerActivity.dismissDialog(dialog, view);
                break;
            case 1:
                FreeConnectActivity.dismissStandardDialog(dialog, view);
                break;
            case 2:
                FreeConnectActivity.dismissRewardedDialog(dialog, view);
                break;
            case 3:
                LocationActivity.dismissDialog(dialog, view);
                break;
            case 4:
                PremiumConnectActivity.dismissVpnUserPassDialog(dialog, view);
                break;
            case 5:
                PremiumConnectActivity.dismissSplitConnectDialog(dialog, view);
                break;
            case 6:
                PremiumConnectActivity.dismissIncompleteDialog(dialog, view);
                break;
            default:
                PremiumConnectActivity.dismissDisconnectAlert(dialog, view);
                break;
        }
    }
}
