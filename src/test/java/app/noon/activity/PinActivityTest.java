/*
 * Exercises the pin screen that claims a coupon from the test backend. Setup points the app at the
 * backend and stores a 3000 ms tap delay, during which a progress ring fills before the claim is
 * sent. The claim helper types a pin, taps the button and polls until the answer dialog shows.
 * Tests cover the empty pin toast, an accepted coupon leading to the premium home after a fresh
 * init, a second done press during the ring, refused pins, a server error and the back arrow.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PinActivityTest extends AppTest {

    private PinActivity pin;

    @Before
    public void openPin() {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(BASE_URL);
        // The validCouponClaimsAndGoesHome test checks this delay: no claimcoupon request is
        // recorded while the ring is between 0 and 100.
        defaults.setTapDelayOfPinScreenButtonMillis(3000);
        defaults.save();
        pin = open(PinActivity.class);
    }

    /** Types the pin, taps the button and waits for the server's answer dialog. */
    private Dialog claim(String code) throws InterruptedException {
        ((EditText) pin.findViewById(R.id.etPin)).setText(code);
        pin.findViewById(R.id.btnPinUpgrade).performClick();
        // runUntil polls because the answer arrives off the main thread.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message_dialog)).getText().toString();
    }

    @Test
    public void emptyPinAsksForOne() {
        pin.findViewById(R.id.btnPinUpgrade).performClick();
        // With no pin, only a toast appears and the button stays visible.
        assertEquals("Enter Pin", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.btnPinUpgrade).getVisibility());
    }

    @Test
    public void validCouponClaimsAndGoesHome() throws InterruptedException {
        EditText etPin = pin.findViewById(R.id.etPin);
        DonutProgress progress = pin.findViewById(R.id.donut_progress);
        etPin.setText("482913");
        // The keyboard's done action starts the same claim as the button.
        etPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.btnPinUpgrade).getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(runUntil(() -> progress.getProgress() > 0 && progress.getProgress() < 100));
        // Still inside the tap delay: the ring has moved, but the request has not been sent yet.
        assertTrue(server.recorded("claimcoupon").isEmpty());

        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Once the dialog is up, the ring has reached its end.
        assertEquals(100, progress.getProgress());
        assertEquals("482913", server.recorded("claimcoupon").get(0).get("coupon").getAsString());
        assertTrue(message(dialog), message(dialog).startsWith("Coupon accepted"));

        dialog.findViewById(R.id.ok_btn).performClick();
        // Confirming the dialog runs one noonInit, which stores tier 3 before the premium home
        // opens.
        assertEquals(PremiumConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(1, server.recorded("noonInit").size());
        assertEquals(3, new UserDefaults(app).getIsFreeOrTrialOrPremium());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void doneAgainWhileTheRingRunsClaimsOnce() throws InterruptedException {
        EditText etPin = pin.findViewById(R.id.etPin);
        etPin.setText("482913");
        etPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The second done press lands one second into the three second ring, and the next four
        // seconds take it past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        etPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        // A short wait gives any duplicate request time to reach the backend before the count is
        // read.
        Thread.sleep(500);
        assertEquals(1, server.recorded("claimcoupon").size());
    }

    @Test
    public void usedOrUnknownCouponIsRefused() throws InterruptedException {
        // The first claim of this pin succeeds and finishes the screen; a fresh screen is then
        // opened for the refusals.
        claim("775120").findViewById(R.id.ok_btn).performClick();
        assertTrue(runUntil(pin::isFinishing));

        pin = open(PinActivity.class);
        String[][] refusals = {{"775120", "This pin has already been used."}, {"000000", "This pin is not valid."}};
        for (String[] refusal : refusals) {
            // Resetting the dialog record makes claim wait for this round's dialog rather than the
            // previous one.
            ShadowDialog.reset();
            Dialog dialog = claim(refusal[0]);
            assertEquals(refusal[1], message(dialog));
            dialog.findViewById(R.id.ok_btn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(View.VISIBLE, pin.findViewById(R.id.btnPinUpgrade).getVisibility());
        }
        // Refusals run no init, so the count stays at the one from the accepted claim.
        assertEquals(1, server.recorded("noonInit").size());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void serverErrorLetsThePinBeRetried() throws InterruptedException {
        // Every backend reply now fails with status 500, so the claim ends with a toast instead of
        // a dialog, and the button comes back.
        server.setFailStatus(500);
        ((EditText) pin.findViewById(R.id.etPin)).setText("482913");
        pin.findViewById(R.id.btnPinUpgrade).performClick();
        assertTrue(runUntil(() -> pin.findViewById(R.id.btnPinUpgrade).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.donut_progress).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(pin.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonGoesHome() throws InterruptedException {
        pin.findViewById(R.id.iv_back).performClick();
        assertEquals(FreeConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }
}
