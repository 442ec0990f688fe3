/*
 * Handles the retry buttons of the free connect screen's rewarded and standard dialogs, handing
 * the activity, the dialog and the clicked view to the chosen static handler.
 */
package app.noon.activity;

import android.app.Dialog;
import android.view.View;

public final class FreeConnectDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final FreeConnectActivity activity;
    public final Dialog dialog;

    public FreeConnectDialogClickListener(FreeConnectActivity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the rewarded retry; every other value is treated as standard.
        switch (this.kind) {
            case 0:
                FreeConnectActivity.onRewardedRetryClick(activity, dialog, view);
                break;
            default:
                FreeConnectActivity.onStandardRetryClick(activity, dialog, view);
                break;
        }
    }
}
