package app.noon.ang.util;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * The messages between the VPN service and the screens: broadcasts inside the app carrying an int
 * "key" and a "content" value. The keys are all here.
 */
public final class MessageUtil {

    public static final MessageUtil INSTANCE = new MessageUtil();

    /** The service listens on this action (ForegroundServiceTracker registers it). */
    public static final String ACTION_SERVICE = "app.noon.vpn.action.service";
    /** The view models listen on this action. */
    public static final String ACTION_UI = "app.noon.vpn.action.activity";

    /** To the service: stop. */
    public static final int MSG_STATE_STOP = 3;
    /** To the UI: the core runs, or failed to start. */
    public static final int MSG_STATE_START_SUCCESS = 31;
    public static final int MSG_STATE_START_FAILURE = 32;
    /** To the UI: the core stopped. */
    public static final int MSG_STATE_STOP_SUCCESS = 41;
    /** To the UI: seconds connected (Long), and traffic as "up - down" (String). */
    public static final int MSG_CONNECTED_TIME = 51;
    public static final int MSG_STATS = 52;

    private MessageUtil() {
    }

    public void sendMsg2UI(Context context, int what, Serializable content) {
        sendMsg(context, ACTION_UI, what, content);
    }

    public void sendMsg2Service(Context context, int what, Serializable content) {
        sendMsg(context, ACTION_SERVICE, what, content);
    }

    private void sendMsg(Context context, String action, int what, Serializable content) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("key", what);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }
}
