// Stand-in for the TopSnackbar library's generated R: its snackbar's text view carries the app's
// id snackbar_text, the value aapt would give the library's R from the merged resources.
package com.androidadvance.topsnackbar;

public final class R {
    public static final class id {
        public static final int snackbar_text = app.noon.vpn.R.id.snackbar_text;
    }
}
