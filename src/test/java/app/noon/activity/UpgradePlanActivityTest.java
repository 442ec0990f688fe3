/*
 * Opens UpgradePlanActivity through AppTest's open helper. It checks that the back icon is shown
 * and the ad view is in the layout, then that a back press finishes the activity.
 */
package app.noon.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.noon.AppTest;
import app.noon.vpn.R;

import org.junit.Test;

public class UpgradePlanActivityTest extends AppTest {

    @Test
    public void showsItsLayoutAndBackCloses() {
        UpgradePlanActivity screen = open(UpgradePlanActivity.class);
        assertTrue(screen.findViewById(R.id.iv_back).isShown());
        assertNotNull(screen.findViewById(R.id.ad_view_upgrade));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
