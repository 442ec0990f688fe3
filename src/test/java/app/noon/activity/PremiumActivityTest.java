/*
 * Tests the premium plans screen against the test backend and billing callbacks that the test
 * calls itself. Setup fixes the device's Android ID and the base URL. The premium helper opens the
 * screen with a RootPage of FreeConnectActivity and polls until the twelve month price is filled,
 * because plans arrive asynchronously. Tests check the four plans and prices, the marking of the
 * current plan, one trial claim then a refusal, and how purchase updates fed into
 * onPurchasesUpdated are verified with the backend or ignored.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PremiumActivityTest extends AppTest {

    @Before
    public void device() {
        // The trial test expects this ID, "device-8", in the deviceID of the claim request.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-8");
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(BASE_URL);
        defaults.save();
    }

    /** The screen as a user reaches it, once the four plans have arrived. */
    private PremiumActivity premium() throws InterruptedException {
        PremiumActivity activity = open(PremiumActivity.class, new Intent(app, PremiumActivity.class).putExtra("RootPage", "FreeConnectActivity"));
        TextView price = activity.findViewById(R.id.tv_twelve_price);
        // The twelve month price serves as the sign that all four plans are shown.
        assertTrue(runUntil(() -> price.length() > 0));
        return activity;
    }

    private static void startTrial(PremiumActivity activity) {
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Start free trial", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void plansShowAndABuyEndsUnpaid() throws InterruptedException {
        PremiumActivity activity = premium();
        int[] titles = {R.id.tv_one_title, R.id.tv_three_title, R.id.tv_six_title, R.id.tv_twelve_title};
        int[] prices = {R.id.tv_one_price, R.id.tv_three_price, R.id.tv_six_price, R.id.tv_twelve_price};
        // Prices are 4.99 per month times the length: 3 × 4.99 = 14.97, 6 × 4.99 = 29.94 and 12 ×
        // 4.99 = 59.88.
        String[][] shown = {{"1 month of premium", "$4.99"}, {"3 months of premium", "$14.97"}, {"6 months of premium", "$29.94"}, {"12 months of premium", "$59.88"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i][0], ((TextView) activity.findViewById(titles[i])).getText().toString());
            assertEquals(shown[i][1], ((TextView) activity.findViewById(prices[i])).getText().toString());
        }

        activity.findViewById(R.id.item_one_month).performClick();
        // After a plan tap with no purchase reported, nothing is sent, and the tier, SKU and
        // screen stay as they were.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.recorded("subscribeDeviceToPremium").isEmpty());
        assertEquals(1, new UserDefaults(app).getIsFreeOrTrialOrPremium());
        assertEquals("", new UserDefaults(app).getSku());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void premiumUserSeesTheCurrentPlanMarked() throws InterruptedException {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.setSku("noon_premium_3_months");
        defaults.save();
        PremiumActivity activity = premium();
        // The resource the background was created from shows which plan is marked as purchased.
        assertEquals(R.drawable.purchased_background, shadowOf(activity.findViewById(R.id.item_three_month).getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.purchased_background, shadowOf(activity.findViewById(R.id.item_one_month).getBackground()).getCreatedFromResId());
    }

    @Test
    public void trialIsClaimedOnce() throws InterruptedException {
        startTrial(premium());
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exactly one claimTrial request is sent, carrying the device ID set in setup.
        assertEquals(1, server.recorded("claimTrial").size());
        assertEquals("device-8", server.recorded("claimTrial").get(0).get("deviceID").getAsString());
        assertTrue(text(dialog, R.id.tv_message_dialog).startsWith("Your free trial is active until"));

        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(FreeConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Confirming the trial dialog runs init, which stores tier 2 and an expiry date before the
        // free home opens.
        assertEquals(1, server.recorded("init").size());
        assertEquals(2, new UserDefaults(app).getIsFreeOrTrialOrPremium());
        assertFalse(new UserDefaults(app).getExpiryDate().isEmpty());

        startTrial(premium());
        // The second answer is recognised as a dialog other than the first one.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != dialog));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(2, server.recorded("claimTrial").size());
        // The backend refuses a second trial, and the dialog shows an error icon.
        assertEquals("Your plan already includes premium servers.", text(refusal, R.id.tv_message_dialog));
        assertEquals(R.drawable.ic_error_outline, shadowOf(((ImageView) refusal.findViewById(R.id.img_trial_error)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a purchase from JSON in the billing library's format. The token is "token-" plus the
     * product ID, so checks can tie a token to its product.
     */
    private static Purchase purchase(String productId, int state, boolean acknowledged) throws Exception {
        return new Purchase(new JSONObject().put("orderId", "GPA.8").put("packageName", "app.noon.vpn")
                .put("productId", productId).put("purchaseTime", 1700000000000L).put("purchaseState", state)
                .put("purchaseToken", "token-" + productId).put("acknowledged", acknowledged).toString(), "signature");
    }

    private static void purchased(PremiumActivity activity, Purchase purchase) {
        // Calls the billing listener directly with an OK result, in place of a real purchase flow.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    @Test
    public void verifiedPurchaseMakesThePremiumUser() throws Exception {
        PremiumActivity activity = premium();
        // A purchase in state 0 and not acknowledged is the kind that gets sent to the backend.
        purchased(activity, purchase("noon_premium_3_months", 0, false));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Subscription Verified", text(dialog, R.id.tv_message_dialog));
        JsonObject sent = server.recorded("subscribeDeviceToPremium").get(0);
        // The purchase is sent inside googleSubscriptionReceiptObj, with its product ID and token.
        assertEquals("noon_premium_3_months", sent.getAsJsonObject("googleSubscriptionReceiptObj").get("productId").getAsString());
        assertEquals("token-noon_premium_3_months", sent.getAsJsonObject("googleSubscriptionReceiptObj").get("purchaseToken").getAsString());
        UserDefaults defaults = new UserDefaults(app);
        assertEquals(3, defaults.getIsFreeOrTrialOrPremium());
        assertEquals("noon_premium_3_months", defaults.getSku());
        // Tier, SKU and token are all stored once the purchase is verified.
        assertEquals("token-noon_premium_3_months", defaults.getPurchaseToken());

        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(PremiumConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void unknownProductIsNotVerified() throws Exception {
        purchased(premium(), purchase("noon_premium_forever", 0, false));
        // The unknown product is still sent once; the backend's refusal shows only as a toast, and
        // the tier stays 1.
        assertTrue(runUntil(() -> "Subscription is not verified. Try again!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.recorded("subscribeDeviceToPremium").size());
        assertEquals(1, new UserDefaults(app).getIsFreeOrTrialOrPremium());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pendingOrAcknowledgedPurchasesAreNotSent() throws Exception {
        PremiumActivity activity = premium();
        purchased(activity, purchase("noon_premium_1_month", 4, false));
        purchased(activity, purchase("noon_premium_1_month", 0, true));
        // Neither update records a request or stores a token.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.recorded("subscribeDeviceToPremium").isEmpty());
        assertEquals("", new UserDefaults(app).getPurchaseToken());
    }

    @Test
    public void backWithoutRootPageReturnsHome() {
        // Opened without the RootPage extra, back falls through to the free home.
        PremiumActivity activity = open(PremiumActivity.class);
        activity.onBackPressed();
        assertEquals(FreeConnectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
