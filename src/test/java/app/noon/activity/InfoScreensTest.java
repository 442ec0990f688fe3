/*
 * Checks two information screens and the back arrow shared by several secondary screens. The first
 * test reads the version label and follows the privacy button's view intent. The second stores a
 * server list and a tier, then opens each of five screens in turn and taps back, expecting the
 * tier's home screen to start and the screen to finish.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import java.util.List;

import org.junit.Test;

public class InfoScreensTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndPrivacyOpensThePolicy() {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("Version: 3.0.76", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());

        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class);
        privacy.findViewById(R.id.buttonPrivacy).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.getString(R.string.privacy_policy_url), link.getDataString());
    }

    @Test
    public void backReturnsToTheHomeScreenOfTheTier() throws Exception {
        // storeInit fetches the init answer from the test backend, so LocationActivity, one of the
        // five pages, has a server list to show.
        LocationActivityTest.storeInit(app, BASE_URL, 1);
        for (int tier : new int[]{1, 3}) {
            UserDefaults defaults = new UserDefaults(app);
            defaults.setIsFreeOrTrialOrPremium(tier);
            defaults.save();
            // Tier 3 leads to the premium home and tier 1 to the free home.
            String home = (tier == 3 ? PremiumConnectActivity.class : FreeConnectActivity.class).getName();
            for (Class<? extends Activity> page : List.of(AboutActivity.class, PrivacyPolicyActivity.class,
                    FAQActivity.class, ReportIssueActivity.class, LocationActivity.class)) {
                Activity screen = open(page);
                screen.findViewById(R.id.iv_back).performClick();
                // The page's simple name is the assertion message, so a failure tells which of the
                // five screens went to the wrong home.
                assertEquals(page.getSimpleName(), home, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
                assertTrue(screen.isFinishing());
            }
        }
    }
}
