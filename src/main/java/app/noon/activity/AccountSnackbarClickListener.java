/*
 * Turns one click into one of three actions, chosen by kind. Kind 0 and kind 1 each pass the
 * Dialog in argument and the clicked view to their own AccountActivity method. Any other kind runs
 * the View.OnClickListener held in argument and then dismisses the Snackbar held in target. Each
 * branch casts target and argument, so a pair that does not match its kind throws
 * ClassCastException on the first click.
 */
package app.noon.activity;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class AccountSnackbarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AccountSnackbarClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AccountActivity) this.target).dismissFullDialog((Dialog) this.argument, view);
                break;
            case 1:
                ((AccountActivity) this.target).dismissDeviceIdDialog((Dialog) this.argument, view);
                break;
            // The wrapped action runs before the snackbar is dismissed.
            default:
                ((View.OnClickListener) this.argument).onClick(view);
                ((Snackbar) this.target).dismiss();
                break;
        }
    }
}
