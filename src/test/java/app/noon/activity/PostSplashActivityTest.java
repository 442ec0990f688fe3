/*
 * Checks the screen shown after splash: its continue button and its buy premium, rate and back
 * controls. The shown helper finds a control by its visible text or content description and takes
 * the first match, throwing if there is none. Each test opens the screen, then checks the next
 * started intent and whether the screen finishes.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import java.util.ArrayList;

import org.junit.Test;

public class PostSplashActivityTest extends AppTest {

    /** The control a user sees with this text or description. */
    private static View shown(PostSplashActivity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void continueWithAdsOpensFreeConnect() throws Exception {
        PostSplashActivity screen = open(PostSplashActivity.class);
        View button = screen.findViewById(R.id.buttonContinue);
        button.performClick();
        // The continue button is disabled once it is tapped.
        assertFalse(button.isEnabled());
        assertEquals(FreeConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void buyPremiumOpensPremiumWithItsRootPage() throws Exception {
        PostSplashActivity screen = open(PostSplashActivity.class);
        shown(screen, "Buy Premium").performClick();
        Intent next = nextScreen();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        // The premium screen receives this screen's name under the RootPage extra.
        assertEquals("PostSplashActivity", next.getStringExtra("RootPage"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        PostSplashActivity screen = open(PostSplashActivity.class);
        shown(screen, "Rate us").performClick();
        Intent next = nextScreen();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app.noon.vpn", next.getDataString());
        // Rating leaves this screen open, unlike the other three controls.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOpensTheConnectScreenOfTheTier() throws Exception {
        PostSplashActivity free = open(PostSplashActivity.class);
        shown(free, "Back").performClick();
        assertEquals(FreeConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(free.isFinishing());

        // As stored by init for a premium device.
        UserDefaults defaults = new UserDefaults(app);
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.save();
        // The system back press takes the same route as the Back control.
        open(PostSplashActivity.class).onBackPressed();
        assertEquals(PremiumConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
