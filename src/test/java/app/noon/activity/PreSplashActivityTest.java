/*
 * Checks the first-launch terms screen. Its bottom text carries two clickable links, the second
 * opening the privacy policy. The cross shows a popup whose cancel hides it and whose quit
 * finishes the screen, and continue starts splash. The agreement is stored, so a later open goes
 * straight to splash and finishes.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;

import org.junit.Test;

public class PreSplashActivityTest extends AppTest {

    @Test
    public void termsGate() {
        PreSplashActivity first = open(PreSplashActivity.class);
        TextView bottom = first.findViewById(R.id.tvBottomText);
        ClickableSpan[] links = ((android.text.Spanned) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class);
        // There are exactly two spans, and index 1 is the privacy link.
        assertEquals(2, links.length);
        links[1].onClick(bottom);
        assertEquals(first.getString(R.string.privacy_policy_url), shadowOf(app).getNextStartedActivity().getDataString());

        first.findViewById(R.id.ImageViewCross).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlPopup).getVisibility());
        first.findViewById(R.id.buttonCancel).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.rlPopup).getVisibility());

        first.findViewById(R.id.buttonContinue).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The agreement is kept: the next launch goes straight on.
        PreSplashActivity second = open(PreSplashActivity.class);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void quitClosesTheApp() {
        PreSplashActivity activity = open(PreSplashActivity.class);
        activity.findViewById(R.id.ImageViewCross).performClick();
        activity.findViewById(R.id.buttonQuit).performClick();
        assertTrue(activity.isFinishing());
    }
}
