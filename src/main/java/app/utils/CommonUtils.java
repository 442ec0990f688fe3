package app.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small UI helpers the screens share.
 */
public class CommonUtils {

    /**
     * Shows a spinner dialog with the message and returns it, so the caller can dismiss it.
     */
    public static ProgressDialog showLoadingDialog(String message, Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
