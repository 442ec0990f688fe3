package app.utils;

import android.content.Context;

/**
 * The ad and popup settings of a screen; the screen only creates it.
 */
public class AdsAndPopupInfo {
    private final Context context;

    public AdsAndPopupInfo(Context context) {
        this.context = context;
    }
}
