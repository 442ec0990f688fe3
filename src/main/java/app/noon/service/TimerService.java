/*
 * Posts a high-priority notification telling the user the session has expired, each time the
 * service is started. onStartCommand calls setUpNotification, which stores the system
 * NotificationManager in a field, registers the channel through it on API 26 and later, then
 * builds and posts the notification. Tapping the notification opens SplashActivity in a new,
 * cleared task. Binding is not supported.
 */
package app.noon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.noon.activity.SplashActivity;
import app.noon.vpn.R;

public class TimerService extends Service {

    public static final String CHANNEL_ID = "Base_VPN_a";
    /**
     * Every post uses this same id, so a later start replaces the notification already shown
     * instead of adding a second one.
     */
    private static final int NOTIF_ID = 11;
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;


    @Override
    public void onCreate() {
        Log.wtf("-thiss", " startBgTimer Called in TimerService");
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setUpNotification();
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service, so the notification is not posted again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Relies on mNotificationManager already being assigned, which is why setUpNotification
     * fetches it before calling this.
     */
    private void createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Session", NotificationManager.IMPORTANCE_HIGH);

            // Register the channel with the system
            mNotificationManager.createNotificationChannel(channel);
        }
    }


    private void setUpNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel();

        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK drops any
        // activities already in that task, so the user lands on the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new Notification.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.noon_white)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .setContentTitle("Session Expired. Please reconnect to continue")
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        // Below API 26 the priority set above decides how the notification is shown. From API 26
        // on, the channel's importance does, and the notification must name its channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // applied on OS >= 26
            mBuilder.setChannelId(CHANNEL_ID);
        }

        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIF_ID, notification);


    }
}
