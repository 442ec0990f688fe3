/*
 * Robolectric tests of the Connected screen, plus two static helpers that DisconnectActivityTest
 * and FreeConnectActivityTest reuse. sessionStarted stores a node and a connection time 125 s in
 * the past, and shownSeconds turns the shown duration back into seconds. The first test checks
 * that duration, then opens and closes the rating panel, rates 4 stars and reads the report the
 * test server recorded. It then stops that server and checks the error toast. The second test
 * checks that the OpenConnect service binding made on setup is dropped on pause.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.noon.AppTest;
import app.noon.Application;
import app.utils.UserDefaults;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ConnectedActivityTest extends AppTest {

    /** Whole seconds since the stored connection time, read back from the "m:s" the screen shows. */
    static long shownSeconds(CharSequence duration) {
        String[] parts = duration.toString().split(":");
        // Minutes times 60 plus seconds: a label of "2:05" gives 2 * 60 + 5 = 125.
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    /** The session began 125 s ago; a node is stored, so the screen stays. */
    static void sessionStarted(android.app.Application app) {
        // Stores the five-pool init with server 0 and registers an OpenVpnService for bindService,
        // so the screen has something to bind to.
        FreeConnectOpenConnectTest.initAndService(app, 0);
        UserDefaults defaults = Application.getInstance().defaults;
        defaults.setNodeIP("127.0.0.1");
        // 125_000 ms back. The callers accept up to 139 s, which leaves slack for a slow run
        // between this save and the screen's first draw.
        defaults.setConnectionUnixTime(System.currentTimeMillis() - 125_000);
        defaults.save();
    }

    @Test
    public void sessionAndRating() throws Exception {
        sessionStarted(app);
        ConnectedActivity screen = open(ConnectedActivity.class);
        long seconds = shownSeconds(screen.binding.tvDuration.getText());
        // The upper bound of 140 allows for time spent opening the screen; 125 is the least the
        // screen can show.
        assertTrue(seconds >= 125 && seconds < 140);

        screen.binding.ivRatingBar.performClick();
        assertEquals(View.VISIBLE, screen.binding.clRating.getVisibility());
        screen.binding.ivClose.performClick();
        assertEquals(View.GONE, screen.binding.clRating.getVisibility());

        screen.binding.ivRatingBar.performClick();
        screen.binding.ratingBar.setRating(4);
        assertEquals("4.0 Stars", screen.binding.tvRatingStars.getText().toString());
        screen.binding.btnRateUs.performClick();
        assertEquals(View.VISIBLE, screen.binding.progressLayout.getVisibility());
        // The report request finishes off the main thread, so the test polls until the progress
        // overlay hides again.
        assertTrue(runUntil(() -> screen.binding.progressLayout.getVisibility() == View.GONE));
        // The first reportissue body carries the screen's "Connected FeedBack" prefix followed by
        // the rating as a float, here 4.0.
        assertEquals("Connected FeedBack4.0", server.recorded("reportissue").get(0).get("reportIssueString").getAsString());
        assertEquals(View.GONE, screen.binding.clRating.getVisibility());

        // A report that can't reach the server is told to the user.
        server.stop();
        screen.binding.ivRatingBar.performClick();
        screen.binding.btnRateUs.performClick();
        // With the server stopped the overlay still hides, the error toast appears, and the panel
        // closes just as it does on success.
        assertTrue(runUntil(() -> screen.binding.progressLayout.getVisibility() == View.GONE));
        assertEquals("(BE) Error Reporting Issue", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.binding.clRating.getVisibility());
    }

    @Test
    public void pauseLetsGoOfTheOpenConnectService() {
        sessionStarted(app);
        // With this flag set, setup binds the screen to the OpenVpnService, so exactly one bound
        // connection exists before the pause.
        Application.isOpenConnect = true;
        ActivityController<ConnectedActivity> screen = Robolectric.buildActivity(ConnectedActivity.class).setup();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        screen.pause();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
