/*
 * Opens the settings screen, checks its back button view is shown, and checks that pressing back
 * finishes the activity.
 */
package app.noon.activity;

import static org.junit.Assert.assertTrue;

import app.noon.AppTest;
import app.noon.vpn.R;

import org.junit.Test;

public class SettingsActivityTest extends AppTest {

    @Test
    public void showsItsLayoutAndBackCloses() {
        SettingsActivity screen = open(SettingsActivity.class);
        assertTrue(screen.findViewById(R.id.iv_back).isShown());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
