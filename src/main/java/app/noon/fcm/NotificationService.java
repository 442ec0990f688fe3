/*
 * Unlike the picture-based messaging service, it shows the payload's title and body as text with
 * the default notification sound, posted on channel 999.
 */
package app.noon.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.noon.vpn.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.jetbrains.annotations.NotNull;

/**
 * Posts a text notification for each incoming message that has a notification payload (a
 * data-only message posts nothing). The channel is created first on API 26 and up.
 */
public class NotificationService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        // The base call runs before the payload check, so it also happens for data-only messages.
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            // Creating the channel again with the same id on later messages is allowed and only
            // refreshes its name and description.
            NotificationChannel channel = new NotificationChannel("999", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Every message is posted under notification id 0, so a newer one replaces the one still
        // showing. Auto-cancel removes it when tapped, and because no content intent is set, a tap
        // opens nothing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "999").setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setStyle(new NotificationCompat.BigTextStyle()).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setSmallIcon(R.mipmap.noon_white).setAutoCancel(true);
        ((NotificationManager) getSystemService("notification")).notify(0, builder.build());
    }
}
