package app.noon.ang.util;

import android.content.Context;

import app.utils.UserDefaults;

/**
 * Helpers the screens and the service share.
 */
public final class Utils {

    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /**
     * Stores the session's end time, which the disconnect report reads right after this call, and
     * asks the running VPN service to stop; it answers MSG_STATE_STOP_SUCCESS once the core stopped.
     */
    public void stopVService(Context context) {
        UserDefaults defaults = new UserDefaults(context);
        defaults.setEndConnectionInMillis(System.currentTimeMillis());
        defaults.save();
        MessageUtil.INSTANCE.sendMsg2Service(context, MessageUtil.MSG_STATE_STOP, "");
    }

    /** The directory the app's code is installed in, which the core is told as its package. */
    public String packagePath(Context context) {
        String path = context.getPackageCodePath();
        return path == null ? "" : path.replace("/base.apk", "");
    }
}
