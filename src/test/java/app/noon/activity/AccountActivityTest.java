package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountActivityTest extends AppTest {

    /**
     * save() must run before open(). The activity reads these settings through getters, which see
     * only committed values, so unsaved setters would leave the screen showing defaults.
     */
    private AccountActivity account(int tier, String expiry) {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setIsFreeOrTrialOrPremium(tier);
        defaults.setExpiryDate(expiry);
        defaults.setIntPkDeviceID("1008");
        defaults.setBase_url(BASE_URL);
        defaults.save();
        return open(AccountActivity.class);
    }

    private static String text(AccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        // Takes the oldest activity start that Robolectric recorded for the application. With none
        // recorded it gets null, and getComponent() then throws, which fails the test.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void typeExpiryAndButtonFollowTheTier() {
        // Row tier-1 holds the expected type label and button text; for example, tier 3 expects
        // "Premium User" and "Upgrade Premium".
        String[][] tiers = {{"Free User", "Buy Premium"}, {"Trial User", "Buy Premium"}, {"Premium User", "Upgrade Premium"}};
        for (int tier = 1; tier <= 3; tier++) {
            // Each pass saves new values over the previous ones and opens a fresh screen. The
            // expiry text changes with the tier, so a stale value would fail the assertion.
            AccountActivity activity = account(tier, "2027-0" + tier + "-15");
            assertEquals(tiers[tier - 1][0], text(activity, R.id.tv_type));
            assertEquals("2027-0" + tier + "-15", text(activity, R.id.tv_expiry));
            assertEquals(tiers[tier - 1][1], text(activity, R.id.btnBuyPremium));

            // For every tier the buy button starts PremiumActivity and finishes the account
            // screen.
            activity.findViewById(R.id.btnBuyPremium).performClick();
            assertEquals(PremiumActivity.class.getName(), nextStarted());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void tapsOpenTheDeviceIdThenTheDataDialog() {
        // A system ANDROID_ID must exist for the taps to open a dialog (compare
        // withoutDeviceIdNoDialogOpens). It differs from the stored "1008", so the assertions show
        // the dialogs display the stored id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-8");
        AccountActivity activity = account(1, "");
        // Five taps on the account-type row alone open nothing. The next tap, on the expiry row,
        // brings up the device-ID dialog.
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.llAccountType).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.llExpiry).performClick();
        Dialog deviceId = ShadowDialog.getLatestDialog();
        assertEquals("1008", ((TextView) deviceId.findViewById(R.id.tvDeviceID)).getText().toString());

        // Six taps on the dialog's main layout close it and open a second dialog, which shows the
        // stored id and the saved base URL.
        for (int i = 0; i < 6; i++) deviceId.findViewById(R.id.mainLayout).performClick();
        assertFalse(deviceId.isShowing());
        Dialog data = ShadowDialog.getLatestDialog();
        assertTrue(data.isShowing());
        assertEquals("1008", ((TextView) data.findViewById(R.id.tvDeviceID)).getText().toString());
        assertEquals(BASE_URL, ((TextView) data.findViewById(R.id.tvURL)).getText().toString());
    }

    @Test
    public void withoutDeviceIdNoDialogOpens() {
        // This test sets no ANDROID_ID, so six taps on the account-type row give only the toast,
        // even though the stored device id "1008" exists.
        AccountActivity activity = account(1, "");
        for (int i = 0; i < 6; i++) activity.findViewById(R.id.llAccountType).performClick();
        assertEquals("Device ID not Found!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backReturnsToTheHomeOfTheTier() {
        // Tier 3 returns to PremiumConnectActivity through the system back action. Tier 2 (trial)
        // returns to FreeConnectActivity through the on-screen back arrow.
        account(3, "2027-12-31").onBackPressed();
        assertEquals(PremiumConnectActivity.class.getName(), nextStarted());
        account(2, "2027-12-31").findViewById(R.id.iv_back).performClick();
        assertEquals(FreeConnectActivity.class.getName(), nextStarted());
    }
}
