/*
 * Runs the Connected screen's checks against the Disconnect screen, reusing
 * ConnectedActivityTest's stored 125 s session and duration parser. A 3-star rating must reach the
 * test server as "DisConnected FeedBack3.0". The Go back button must finish the screen.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.noon.AppTest;

import org.junit.Test;

public class DisconnectActivityTest extends AppTest {

    @Test
    public void sessionRatingAndBack() throws Exception {
        ConnectedActivityTest.sessionStarted(app);
        DisconnectActivity screen = open(DisconnectActivity.class);
        long seconds = ConnectedActivityTest.shownSeconds(screen.binding.tvDuration.getText());
        // The shown time must lie between the stored 125 s and 139 s, as on the Connected screen.
        assertTrue(seconds >= 125 && seconds < 140);

        screen.binding.ivRatingBar.performClick();
        assertEquals(View.VISIBLE, screen.binding.clRating.getVisibility());
        screen.binding.ivClose.performClick();
        assertEquals(View.GONE, screen.binding.clRating.getVisibility());

        screen.binding.ivRatingBar.performClick();
        screen.binding.ratingBar.setRating(3);
        assertEquals("3.0 Stars", screen.binding.tvRatingStars.getText().toString());
        screen.binding.btnRateUs.performClick();
        assertEquals(View.VISIBLE, screen.binding.progressLayout.getVisibility());
        assertTrue(runUntil(() -> screen.binding.progressLayout.getVisibility() == View.GONE));
        // This prefix differs from the Connected screen's, so the two screens' reports can be told
        // apart in the recorded bodies.
        assertEquals("DisConnected FeedBack3.0", server.recorded("reportissue").get(0).get("reportIssueString").getAsString());
        assertEquals(View.GONE, screen.binding.clRating.getVisibility());

        screen.binding.btnGoBack.performClick();
        // Go back ends this screen itself rather than starting another one.
        assertTrue(screen.isFinishing());
    }
}
