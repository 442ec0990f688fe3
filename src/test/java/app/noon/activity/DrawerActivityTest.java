/*
 * Checks that each drawer row opens its page, on the drawer and on both home screens. The @Before
 * method stores an init and builds the expected names in ROWS order. tapRows clicks every row and
 * turns each started intent into one name: a screen's bare class name, the inner action of a
 * chooser, or a link's data string. Comparing whole lists checks order as well as content.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import app.noon.AppTest;
import app.noon.service.OpenVpnService;
import app.noon.vpn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerActivityTest extends AppTest {

    /** The menu rows in the order of the drawer. */
    private static final int[] ROWS = {R.id.rl_faq, R.id.rl_about, R.id.rl_privacy_policy, R.id.rl_report_issue,
            R.id.rl_my_account, R.id.rl_rate, R.id.rl_share};

    private List<String> expected;

    @Before
    public void storeServers() throws Exception {
        LocationActivityTest.storeInit(app, BASE_URL, 1);
        // The rate row opens the store link and the share row opens a chooser around ACTION_SEND;
        // the other rows open screens of this package.
        expected = List.of("FAQActivity", "AboutActivity", "PrivacyPolicyActivity", "ReportIssueActivity",
                "AccountActivity", app.getString(R.string.playstore_url), Intent.ACTION_SEND);
    }

    /** Taps every row of the screen and names what each tap opened: a screen, a link or the share sheet. */
    private List<String> tapRows(Activity screen) {
        List<String> opened = new ArrayList<>();
        for (int row : ROWS) {
            screen.findViewById(row).performClick();
            // Each tap must start exactly one activity, or the next row's tap would read the wrong
            // intent.
            Intent next = shadowOf(app).getNextStartedActivity();
            // A set component means a screen of this app; the package prefix is removed so names
            // match the short ones in expected.
            if (next.getComponent() != null) {
                opened.add(next.getComponent().getClassName().replace("app.noon.activity.", ""));
            } else if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                // Share goes through a chooser, so the action of the wrapped intent is the one
                // that counts.
                opened.add(((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            } else {
                // The rate row's intent is identified by the link it opens.
                opened.add(next.getDataString());
            }
        }
        return opened;
    }

    @Test
    public void eachMenuRowOpensItsPage() {
        DrawerActivity drawer = open(DrawerActivity.class,
                new Intent(app, DrawerActivity.class).putExtra("RootPage", "FreeConnectActivity"));
        assertEquals(expected, tapRows(drawer));
        // Opened with a RootPage extra, the drawer is finishing once all the rows have been
        // tapped.
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void shareSendsThisAppsLink() {
        open(DrawerActivity.class).findViewById(R.id.rl_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared message uses the app name as its subject and ends with the store link.
        assertEquals(app.getString(R.string.app), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.playstore_url)));
    }

    @Test
    public void homeScreenDrawerRowsOpenTheirPages() {
        // Binding with BIND_AUTO_CREATE creates the VPN service, as on a device.
        OpenVpnService vpn = Robolectric.buildService(OpenVpnService.class).create().get();
        // Makes bindService on this component hand back the created service's binder, so the home
        // screens' bind works under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class),
                vpn.onBind(new Intent(app, OpenVpnService.class)));
        // Both home screens carry the same rows, in the same order and with the same targets, as
        // the drawer.
        assertEquals(expected, tapRows(open(FreeConnectActivity.class)));
        assertEquals(expected, tapRows(open(PremiumConnectActivity.class)));
    }
}
