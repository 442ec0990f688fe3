/*
 * Feeds hand-built Firebase messages to the app's messaging services under Robolectric and checks
 * what they post through the shadow NotificationManager. A notification message with an image URL
 * must become a big-picture notification: the picture comes from a local HTTP server, its channel
 * must exist and a tap must open PreSplashActivity. A plain notification message must carry its
 * title and body, and a data-only message must post nothing. The last test only runs the token
 * refresh to see that it completes without throwing.
 */
package app.noon.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import app.noon.AppTest;
import app.noon.activity.PreSplashActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    /**
     * The Firebase SDK builds getNotification() from the gcm.notification.* keys only when
     * gcm.notification.e is "1", so this flag is what makes the message a notification message.
     * When image is null the image key is left out entirely.
     */
    private static RemoteMessage message(String title, String body, String image) {
        Bundle data = new Bundle();
        data.putString("gcm.notification.e", "1");
        data.putString("gcm.notification.title", title);
        data.putString("gcm.notification.body", body);
        if (image != null) data.putString("gcm.notification.image", image);
        return new RemoteMessage(data);
    }

    /**
     * Looked up anew on each call, so size() and getAllNotifications() cover everything the
     * application has posted so far in this test.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    @Test
    public void imageMessagePostsABigPicture() throws Exception {
        // A blank 40 by 20 PNG encoded in memory; its width of 40 is what the later check reads
        // back from the posted picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, and the message URL is built from the port
        // actually bound, so no fixed port is needed.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/promo.png", exchange -> {
            // The exact length is sent so the client can read the whole image before the exchange
            // is closed.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            // The image has to be downloaded within onMessageReceived itself, because the server
            // is stopped right after and the picture is only checked afterwards. The stop sits in
            // finally, so it also happens when the service throws.
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                    .onMessageReceived(message("Offer", "Premium at half price", "http://127.0.0.1:" + images.getAddress().getPort() + "/promo.png"));
        } finally {
            images.stop(0);
        }

        assertEquals(1, notifications().size());
        Notification posted = notifications().getAllNotifications().get(0);
        // The notification names a channel, and that channel must have been created on the
        // manager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(posted.getChannelId()));
        assertEquals(40, ((android.graphics.Bitmap) posted.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // Sending the tap intent must lead to a started screen whose component is
        // PreSplashActivity, as read through nextScreen().
        posted.contentIntent.send();
        assertEquals(PreSplashActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void notificationServicePostsTitleAndBody() {
        // No image key here, so only the title and body are checked, through the EXTRA_TITLE and
        // EXTRA_TEXT extras.
        Robolectric.buildService(NotificationService.class).create().get()
                .onMessageReceived(message("Maintenance", "Servers restart at noon", null));

        assertEquals(1, notifications().size());
        Notification posted = notifications().getAllNotifications().get(0);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(posted.getChannelId()));
        assertEquals("Maintenance", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Servers restart at noon", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        // Only an ordinary data key and no gcm.notification.* keys, so getNotification() is null.
        // Both services get the same message, and neither may post anything.
        Bundle data = new Bundle();
        data.putString("offer", "half price");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));

        assertEquals(0, notifications().size());
    }

    @Test
    public void tokenRefreshRuns() {
        // No assertion: the test passes as long as onTokenRefresh returns without an exception.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }
}
