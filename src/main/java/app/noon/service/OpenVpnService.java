package app.noon.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.noon.activity.FreeConnectActivity;
import app.noon.activity.PremiumConnectActivity;
import app.noon.vpn.R;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.utils.UserDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.infradead.libopenconnect.LibOpenConnect;

/**
 * VPN service of the OpenConnect path. GrantPermissionsActivity starts it with a profile's UUID under
 * "<package>.UUID"; it logs in to the stored AnyConnect server ("host:port") with the stored user name
 * and password and tells the bound connectors each state: 4 connecting, 1 authenticating,
 * 2 authentication failed, 3 authenticated, 5 connected, 6 disconnected. While connected it ticks the
 * traffic every second and ends the session once the server's session time has passed. The client
 * (LibOpenConnect, a stand-in) carries no packets, so no tunnel interface is set up.
 */
public class OpenVpnService extends VpnService {

    public static final String CHANNEL_ID = "channel_noon_openconnect";
    private static final int NOTIF_ID = 1235;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> listeners = new ArrayList<>();
    private final LibOpenConnect lib = new LibOpenConnect();
    /**
     * Changed on the main thread only, so every listener sees each state in turn.
     */
    private int connectionState = 6;
    /**
     * Counts the starts and stops, so a login that ends after a stop is dropped.
     */
    private int attempt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyListeners();
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable expire = this::onSessionExpired;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileManager.get(intent.getStringExtra(getPackageName() + ".UUID"));
        if (profile == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (connectionState != 6) {
            return START_NOT_STICKY;
        }
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String server = defaults.getAnyConnectServer();
        String username = defaults.getUserName();
        String password = defaults.getPassword();
        final int current = ++attempt;
        setState(4);
        setState(1);
        new Thread(() -> {
            boolean loggedIn = lib.connect(server, username, password);
            handler.post(() -> {
                if (current == attempt) onLogin(loggedIn);
            });
        }).start();
        return START_NOT_STICKY;
    }

    private void onLogin(boolean loggedIn) {
        if (!loggedIn) {
            setState(2);
            stopVPN();
            return;
        }
        setState(3);
        long now = System.currentTimeMillis();
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setConnectionUnixTime(now);
        defaults.setInitConnectionInMillis(now);
        defaults.save();
        setState(5);
        handler.postDelayed(tick, 1000);
        long maxSessionTime = 0;
        try {
            maxSessionTime = Long.parseLong(defaults.getMaxSessionTime());
        } catch (NumberFormatException ignored) {
        }
        if (maxSessionTime > 0) handler.postDelayed(expire, maxSessionTime);
    }

    /**
     * The session time has passed: the "Session Expired" notification and the stop.
     */
    private void onSessionExpired() {
        startService(new Intent(this, TimerService.class));
        stopVPN();
    }

    public int getConnectionState() {
        return connectionState;
    }

    public LibOpenConnect.VPNStats getStats() {
        return lib.getStats();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void setState(int state) {
        connectionState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    /**
     * Ends the session: the end time is stored and the keep-alive calls stop before the
     * connectors hear state 6.
     */
    public void stopVPN() {
        if (connectionState == 6) return;
        attempt++;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(expire);
        lib.disconnect();
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setEndConnectionInMillis(System.currentTimeMillis());
        defaults.save();
        stopService(new Intent(this, KeepAliveService.class));
        stopForeground(true);
        setState(6);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stopVPN();
        super.onDestroy();
    }

    /**
     * Puts the service in the foreground with an ongoing notification that opens the user's
     * connect screen.
     */
    public void displayForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "NOON_OPENCONNECT", NotificationManager.IMPORTANCE_LOW));
        }
        Intent notificationIntent = new Intent(this, new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3
                ? PremiumConnectActivity.class : FreeConnectActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        startForeground(NOTIF_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.noon_white)
                .setOngoing(true)
                .setContentTitle("Connected")
                .setContentText(getString(R.string.secure_connection))
                .build());
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    public static String humanReadableByteCountSI(long bytes) {
        return humanReadableByteCount(bytes, true);
    }
}
