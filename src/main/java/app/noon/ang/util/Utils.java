package app.noon.ang.util;

import android.content.Context;

/**
 * Helpers the screens and the service share.
 */
public final class Utils {

    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /** Asks the running VPN service to stop; it answers MSG_STATE_STOP_SUCCESS once the core stopped. */
    public void stopVService(Context context) {
        MessageUtil.INSTANCE.sendMsg2Service(context, MessageUtil.MSG_STATE_STOP, "");
    }

    /** The directory the app's code is installed in, which the core is told as its package. */
    public String packagePath(Context context) {
        String path = context.getPackageCodePath();
        return path == null ? "" : path.replace("/base.apk", "");
    }
}
