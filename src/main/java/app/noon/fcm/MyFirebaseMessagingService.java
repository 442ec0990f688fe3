/*
 * Turns each incoming message with a notification payload into a high-priority notification. The
 * payload body becomes its title, and its image, when it can be downloaded, becomes a big picture.
 * Tapping the notification starts the app's launch activity. The notification manager is stored in
 * a field first because createNotificationChannel reads it. Every message reuses notification id
 * 1, so a new one replaces the previous one.
 */
package app.noon.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.noon.vpn.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Stays null until the first message with a notification payload arrives, because it is only
     * set in onMessageReceived.
     */
    public NotificationManager notificationManager;
    private static final String CHANNEL_ID = "custom_1";

    @Override
    public void onNewToken(String token) {

    }

    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on. Creating an existing channel id again is allowed
            // and only updates its name and description.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(getString(R.string.channel_description));
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification payload and posts nothing.
        if (remoteMessage.getNotification() == null) return;

        notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();

        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        intent.setPackage(null);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_IMMUTABLE marks the PendingIntent as unchangeable, and API 31 and up require such a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        Bitmap bmp = null;
        try {
            // Any failure here, including a payload without an image URL, leaves bmp null, and the
            // notification is still posted without a downloaded picture.
            URL url = new URL(remoteMessage.getNotification().getImageUrl().toString());
            URLConnection connection =(HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bmp = BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bmp);

        // The payload body is used as the title. Auto-cancel is off, so tapping opens the app
        // without dismissing the notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.noon_white) // notification icon
                .setContentTitle(remoteMessage.getNotification().getBody()) // title for notification
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigPictureStyle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        notificationManager.notify(1, mBuilder.build());
    }


}
