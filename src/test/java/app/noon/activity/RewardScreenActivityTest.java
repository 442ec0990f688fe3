/*
 * Checks how the reward screen leaves for the free home screen. The outcome depends on two
 * settings. One is the enforce-to-complete flag, saved in UserDefaults before the screen opens.
 * The other is the static RewardedAd.closeEarly flag, which makes the shown ad close before it
 * ends. watch calls the button handler directly and idles the main looper so the ad plays out and
 * its callbacks run.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.noon.AppTest;
import app.utils.UserDefaults;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RewardScreenActivityTest extends AppTest {

    private static final String COMPLETE = "Please Complete the reward Ad to use Services!";

    @After
    public void watchToTheEnd() {
        // closeEarly is static and outlives a test, so it is reset after each one to keep later
        // tests watching to the end.
        RewardedAd.closeEarly = false;
    }

    private RewardScreenActivity open(boolean enforce) {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setEnforceToCompleteRewardAd(enforce);
        defaults.save();
        return open(RewardScreenActivity.class);
    }

    /** Taps "Watch video" and lets the ad play out. */
    private static void watch(RewardScreenActivity screen) {
        screen.watchRewardedVideoAds(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOneHomeStart() {
        // Pops the next started intent and checks it targets FreeConnectActivity; the null check
        // on the following pop proves there was exactly one start.
        assertEquals(FreeConnectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fullWatchGoesHome() {
        RewardScreenActivity screen = open(true);
        watch(screen);
        assertOneHomeStart();
        assertTrue(screen.isFinishing());
        assertFalse(ShadowToast.showedToast(COMPLETE));
    }

    @Test
    public void earlyCloseUnderEnforcementStaysUntilAnAdIsWatched() {
        RewardScreenActivity screen = open(true);
        RewardedAd.closeEarly = true;
        watch(screen);
        assertEquals(COMPLETE, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The next tap shows the replacement ad; watched to the end, it goes home.
        RewardedAd.closeEarly = false;
        watch(screen);
        assertOneHomeStart();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutEnforcementAnyCloseGoesHomeOnce() {
        // Each pass opens a fresh screen, so both an early and a full close are checked with
        // enforcement off.
        for (boolean early : new boolean[]{true, false}) {
            RewardedAd.closeEarly = early;
            RewardScreenActivity screen = open(false);
            watch(screen);
            assertOneHomeStart();
            assertTrue(screen.isFinishing());
        }
    }
}
