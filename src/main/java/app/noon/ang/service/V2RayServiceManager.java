package app.noon.ang.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;

import app.noon.ang.util.MessageUtil;
import app.noon.ang.util.Utils;
import app.noon.service.ForegroundServiceTracker;
import app.noon.service.KeepAliveService;
import app.noon.service.TimerService;
import app.utils.UserDefaults;

import libv2ray.V2RayPoint;

/**
 * Starts the V2Ray VPN service, and while its core runs, sends the UI each second the seconds
 * connected and the traffic of that second as "up/s - down/s".
 */
public final class V2RayServiceManager {

    public static final V2RayServiceManager INSTANCE = new V2RayServiceManager();

    private static final long TICK_MILLIS = 1000L;

    private final Runnable timerTask = new ServiceTaskRunnable(0);
    private Handler handler;
    private Context context;
    private V2RayPoint v2rayPoint;
    private long startMillis;

    private V2RayServiceManager() {
    }

    /** Starts ForegroundServiceTracker, which runs the core with the selected server's config. */
    public void startV2Ray(Context context) {
        Intent intent = new Intent(context, ForegroundServiceTracker.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Called by the service once its core runs: the session's start times are stored here. */
    public void startBgTimer(Context context, V2RayPoint v2rayPoint) {
        stopBgTimer();
        long now = System.currentTimeMillis();
        UserDefaults defaults = new UserDefaults(context);
        defaults.setConnectionUnixTime(now);
        defaults.setInitConnectionInMillis(now);
        defaults.save();
        this.context = context;
        this.v2rayPoint = v2rayPoint;
        startMillis = SystemClock.elapsedRealtime();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(timerTask, TICK_MILLIS);
    }

    public void stopBgTimer() {
        if (handler != null) handler.removeCallbacks(timerTask);
        handler = null;
        context = null;
        v2rayPoint = null;
    }

    /**
     * The timer tick (run by ServiceTaskRunnable kind 0). Once the session's
     * maxSessionTimeMilliSeconds has passed, it shows "Session Expired" and stops the VPN.
     */
    public void onTimerTick() {
        if (handler == null || !v2rayPoint.getIsRunning()) return;
        long maxSessionTime = 0;
        try {
            maxSessionTime = Long.parseLong(new UserDefaults(context).getMaxSessionTime());
        } catch (NumberFormatException ignored) {
        }
        if (maxSessionTime > 0 && SystemClock.elapsedRealtime() - startMillis >= maxSessionTime) {
            context.startService(new Intent(context, TimerService.class));
            context.stopService(new Intent(context, KeepAliveService.class));
            Utils.INSTANCE.stopVService(context);
            return;
        }
        long up = v2rayPoint.queryStats("proxy", "uplink");
        long down = v2rayPoint.queryStats("proxy", "downlink");
        MessageUtil.INSTANCE.sendMsg2UI(context, MessageUtil.MSG_CONNECTED_TIME,
                (SystemClock.elapsedRealtime() - startMillis) / 1000);
        MessageUtil.INSTANCE.sendMsg2UI(context, MessageUtil.MSG_STATS,
                Formatter.formatFileSize(context, up) + "/s - " + Formatter.formatFileSize(context, down) + "/s");
        handler.postDelayed(timerTask, TICK_MILLIS);
    }
}
