/*
 * Lets the user type a PIN, waits out a server-configured delay while a progress ring fills, and
 * then posts the PIN as a coupon to the claim endpoint. The claim result appears in a dialog that
 * can only be closed with its OK button. After a successful claim, closing it fetches the init
 * configuration again, copies every field into UserDefaults, saves, and opens the premium or free
 * connect screen. The button and the ring swap places: the button is hidden from the accepted tap
 * until the claim response or error arrives. The timer field is shared with onDestroy, which
 * cancels it.
 */
package app.noon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.noon.Application;
import app.noon.requestHandler.ApiUtils;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class PinActivity extends AppCompatActivity {
    private EditText etPin;
    private AppCompatButton btnPinUpgrade;
    /**
     * Shown in place of the upgrade button while a claim is pending. Its value runs 0–100 as the
     * share of the tap delay that has passed.
     */
    private DonutProgress donut_progress;
    /**
     * Each accepted tap assigns a new timer here. The field exists so onDestroy can cancel it and
     * stop a late onFinish from sending a claim.
     */
    private CountDownTimer countDownTimer;
    /**
     * Loaded only by setupAdView, and only when the pin-screen banner setting is on.
     */
    private AdView adViewMiddle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        adViewMiddle = findViewById(R.id.ad_view_middle);
        donut_progress = findViewById(R.id.donut_progress);
        etPin = findViewById(R.id.etPin);
        btnPinUpgrade = findViewById(R.id.btnPinUpgrade);

        // Has to run after the findViewById calls above, because setupAdView loads into
        // adViewMiddle.
        setupAdView();

        // The keyboard's Done action runs the same path as the button, and like the hidden button
        // does nothing while the ring runs. Other actions return false, so the default editor
        // handling still applies.
        etPin.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (btnPinUpgrade.getVisibility() == View.VISIBLE) callUpgradeApi();
                // Done counts as handled even while the button is hidden, so a Done press during
                // the countdown is swallowed instead of reaching the default editor handling.
                handled = true;
            }
            return handled;
        });

        // Button taps and the keyboard Done action both enter callUpgradeApi, so both share the
        // empty check and the delay.
        btnPinUpgrade.setOnClickListener(view -> callUpgradeApi());
    }

    /**
     * An empty PIN only gets a toast. Otherwise the button is swapped for the ring and a timer of
     * the stored tap delay runs. When it finishes, claimCoupon receives the text as it stands at
     * that moment, not at tap time, so edits made during the countdown are sent.
     */
    private void callUpgradeApi() {
        Application.hideKeyboard(PinActivity.this);
        // Only true emptiness is rejected; text made of spaces passes and is sent unchanged.
        if (!etPin.getText().toString().isEmpty()) {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            btnPinUpgrade.setVisibility(View.INVISIBLE);
            donut_progress.setVisibility(View.VISIBLE);
            // Read from UserDefaults on every tap, so a value saved by getDetailFromInitAPI
            // applies to the next tap without recreating the screen.
            long tapDelay = userDefaults.getTapDelayOfPinScreenButtonMillis();
            // Fill the progress ring during the delay, then claim the coupon
            countDownTimer = new CountDownTimer(tapDelay, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed share as a percentage. For example, with tapDelay 3000 and 2100 ms
                    // left, (3000 − 2100) / 3000 × 100 = 30.
                    float progress =
                            (float) (tapDelay - millisUntilFinished) / tapDelay * 100.0f;
                    // The int cast truncates, so 29.9 is drawn as 29.
                    donut_progress.setProgress((int) progress);
                }

                @Override
                public void onFinish() {
                    // The last tick can come while time is still left and show less than 100, so
                    // the ring is filled explicitly before the claim goes out.
                    donut_progress.setProgress(100);
                    claimCoupon(etPin.getText().toString());
                }
            }.start();

        } else {
            Application.getInstance().showToast("Enter Pin");
        }
    }

    /**
     * Posts the device details and the coupon to the base URL plus the claim path. Every outcome,
     * whether a parsed reply, an unreadable reply or a network error, shows the button again and
     * hides the ring so the user can retry. Only a parsed reply with claimCouponSuccess true
     * leads, through the dialog's OK button, to getDetailFromInitAPI.
     */
    private void claimCoupon(String coupon) {
        ApiUtils utils = new ApiUtils();
        JSONObject requestParams = new JSONObject();
        // A JSONException here is only printed. The request is still sent, carrying whichever keys
        // were put before the failure.
        try {
            requestParams.put("deviceID", utils.getDeviceID(getApplicationContext()));
            requestParams.put("deviceType", utils.getDeviceType());
            requestParams.put("devicePlatform", utils.getDevicePlatform());
            requestParams.put("deviceVersion", utils.getDeviceVersion());
            // The value comes from getAppVersion, the same getter getDetailFromInitAPI uses for
            // both appVersion and versionCode.
            requestParams.put("versionCode", utils.getAppVersion(getApplicationContext()));
            requestParams.put("coupon", coupon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Application.getInstance().defaults.getBase_url() + utils.getClaimcouponAPI(), requestParams, response -> {
            Log.e("claim Response : ", Objects.requireNonNull(response).toString());
            try {
                // Both keys are required. A missing or wrongly typed one throws before any dialog
                // is built, and the user sees the Wrong Pin toast.
                Boolean claimCouponSuccess = response.getBoolean("claimCouponSuccess");
                String claimCouponMessage = response.getString("claimCouponMessage");
                // The button comes back before the dialog opens, so it is already usable once the
                // dialog is closed after a failure.
                btnPinUpgrade.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);
                final Dialog trialDialog = new Dialog(PinActivity.this);
                trialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(trialDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses and outside touches are both blocked, so the OK button is the only
                // way out and every success passes through its refresh.
                trialDialog.setCancelable(false);
                trialDialog.setCanceledOnTouchOutside(false);
                trialDialog.setContentView(R.layout.claim_trial_dialog_layout);
                TextView messageDialog = trialDialog.findViewById(R.id.tv_message_dialog);
                ImageView errorImage = trialDialog.findViewById(R.id.img_trial_error);
                // The same dialog layout serves both results. Only the icon and the server's
                // message text change.
                if (claimCouponSuccess){
                    errorImage.setImageResource(R.drawable.logo);
                }
                else {
                    errorImage.setImageResource(R.drawable.ic_error_outline);
                }
                messageDialog.setText(claimCouponMessage);
                AppCompatButton trialCloseButton = trialDialog.findViewById(R.id.ok_btn);
                trialCloseButton.setOnClickListener(view -> {
                    trialDialog.dismiss();
                    // A failed claim just closes the dialog and leaves the user on the PIN screen
                    // to try again.
                    if (claimCouponSuccess){
                        getDetailFromInitAPI();
                    }
                });
                trialDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("Server Exception : ", e.toString());
                // Any reply without the two expected fields is reported as a wrong PIN rather than
                // as a server fault.
                Application.getInstance().showToast("Wrong Pin");
                btnPinUpgrade.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);
            }
        }, error -> {
            Log.e("Server Error : ", error.toString());
            // A generic server-error toast is shown first, then a second toast with the error's
            // localized message. If showing that second toast throws, a third, generic toast is
            // shown. Each branch sets the visibility again, so the button is restored whichever
            // toast call succeeds.
            Application.getInstance().showToast(getString(R.string.server_error));
            btnPinUpgrade.setVisibility(View.VISIBLE);
            donut_progress.setVisibility(View.INVISIBLE);
            try {
                Application.getInstance().showToast(error.getLocalizedMessage());
                btnPinUpgrade.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Application.getInstance().showToast(getString(R.string.server_error));
                btnPinUpgrade.setVisibility(View.VISIBLE);
                donut_progress.setVisibility(View.INVISIBLE);
            }
        });

        // Volley waits 20 s on the first attempt. The single retry waits 20 s + 20 s × 1.0 = 40 s,
        // so up to about 60 s can pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        Application.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the init configuration again after a successful claim, copies it into one
     * UserDefaults instance, saves it and navigates. Most keys are read with plain getters, so a
     * missing or mistyped key throws into the catch-all below. In that case save() and
     * goToMainPage() are skipped and only the parse-error toast appears.
     */
    private void getDetailFromInitAPI() {
        ApiUtils utils = new ApiUtils();
        UserDefaults manager = new UserDefaults(getApplicationContext());
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("deviceID", utils.getDeviceID(getApplicationContext()));
            requestParams.put("deviceType", utils.getDeviceType());
            requestParams.put("devicePlatform", utils.getDevicePlatform());
            requestParams.put("deviceVersion", utils.getDeviceVersion());
            requestParams.put("appVersion", utils.getAppVersion(getApplicationContext()));
            requestParams.put("versionCode", utils.getAppVersion(getApplicationContext()));
            requestParams.put("brandCode", utils.getBrandCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Application.getInstance().defaults.getBase_url() + utils.getInitAPI(), requestParams, response -> {
            Log.e("User Response : ", Objects.requireNonNull(response).toString());
            try {
                String expiryDate = response.getString("expiryDate");
                // The server sends this as a number; it is stored as its decimal string.
                String intpkDeviceID = String.valueOf(response.getInt("intPkDeviceID"));
                boolean isEligibleForTrial = response.getBoolean("isEligibleForTrial");

                int startupFullScreenAdType = response.getInt("startupFullScreenAdType");
                int disconnectFullScreenAdType = response.getInt("disconnectFullScreenAdType");

                // Read from the showMainScreenBannerAdForPinBasedPremiumUser key and stored with
                // the matching setter further down. goToMainPage reads it back to pick the screen.
                Boolean displayShareScreenBannerAdForPinBasedPremiumUser =
                        response.getBoolean("showMainScreenBannerAdForPinBasedPremiumUser");

                Boolean displayFullScreenAdd = response.getBoolean("displayFullScreenAdd");
                Boolean displayPinScreen = response.getBoolean("displayPinScreen");
                Boolean displayShareScreen = response.getBoolean("displayShareScreen");
                Boolean displaySpeedtestScreen = response.getBoolean("displaySpeedtestScreen");
                Boolean displayPinScreenBannerAd = response.getBoolean("displayPinScreenBannerAd");
                Boolean displayShareScreenBannerAd = response.getBoolean("displayShareScreenBannerAd");
                Boolean displaySpeedtestScreenBannerAd = response.getBoolean("displaySpeedtestScreenBannerAd");
                int tapDelayOfPinScreenButtonMillis =
                        response.getInt("tapDelayOfPinScreenButtonMillis");
                int tapDelayOfShareScreenButtonMillis =
                        response.getInt("tapDelayOfShareScreenButtonMillis");
                int tapDelayOfSpeedtestScreenButtonMillis =
                        response.getInt("tapDelayOfSpeedtestScreenButtonMillis");
                String speedTestScreenBrowserUrl = response.getString("speedTestScreenBrowserUrl");
                Boolean disconnectVpnSessionOnIncompleteAdd =
                        response.getBoolean("disconnectVpnSessionOnIncompleteAdd");

                Boolean displayMainScreenBannerAdd = response.getBoolean("displayMainScreenBannerAdd");
                Boolean displayConnectingPopupBannerAdd = response.getBoolean("displayConnectingPopupBannerAdd");
                Boolean displayInfoScreenBannerAdd = response.getBoolean("displayInfoScreenBannerAdd");
                Boolean displayCouponScreenBannerAdd =
                        response.getBoolean("displayCouponScreenBannerAdd");
                Boolean displayBuyPremiumScreenBannerAdd =
                        response.getBoolean("displayBuyPremiumScreenBannerAdd");
                Boolean displayDisconnectPopupBannerAdd =
                        response.getBoolean("displayDisconnectPopupBannerAdd");
                Boolean displayFullScreenAddOnStartup =
                        response.getBoolean("displayFullScreenAddOnStartup");
                Boolean displayFullScreenAddOnDisconnect =
                        response.getBoolean("displayFullScreenAddOnDisconnect");
                int isFreeOrTrialOrPremium =
                        response.getInt("isFreeOrTrialOrPremium");
                // Both checks compare the stored list with the new nodesArray, ignoring case,
                // before setServerList stores the new one. A differing list clears the removal
                // selection and flag, and a matching list sets the flag to true. When the stored
                // list is empty, neither flag changes.
                if (!manager.getServerListForCheck().isEmpty()){
                    if (!manager.getServerListForCheck().equalsIgnoreCase(
                            response.getJSONArray("nodesArray").toString()
                    )){
                        manager.setSelectedServerPositionForRemove(null);
                        manager.setRemovalOfServer(false);
                    }
                }

                if (!manager.getServerListForCheck().isEmpty()){
                    if (manager.getServerListForCheck().equalsIgnoreCase(
                            response.getJSONArray("nodesArray").toString()
                    )){
                        manager.setRemovalOfServer(true);
                    }
                }
                // The nodesArray is stored as its JSON string, the same form the comparison above
                // uses.
                manager.setServerList(response.getJSONArray("nodesArray").toString());
                manager.setIsFullScreenFirstTimeShouldShow(false);
                manager.setExpiryDate(expiryDate);
                manager.setEligibleForTrial(isEligibleForTrial);
                manager.setDisplayMainScreenBannerAdd(displayMainScreenBannerAdd);
                manager.setDisplayConnectingPopupBannerAdd(displayConnectingPopupBannerAdd);
                manager.setDisplayDisconnectPopupBannerAdd(displayDisconnectPopupBannerAdd);
                manager.setDisplayFullScreenAddOnStartup(displayFullScreenAddOnStartup);
                manager.setDisplayFullScreenAddOnDisconnect(displayFullScreenAddOnDisconnect);
                manager.setStartupFullScreenAdType(startupFullScreenAdType);
                manager.setDisconnectFullScreenAdType(disconnectFullScreenAdType);
                manager.setIsFreeOrTrialOrPremium(isFreeOrTrialOrPremium);
                manager.setDisplayCouponScreenBannerAdd(displayCouponScreenBannerAdd);
                manager.setDisplayInfoScreenBannerAdd(displayInfoScreenBannerAdd);
                manager.setDisplayBuyPremiumScreenBannerAdd(displayBuyPremiumScreenBannerAdd);
                manager.setDisplayFullScreenAdd(displayFullScreenAdd);
                manager.setDisconnectVpnSessionOnIncompleteAdd(disconnectVpnSessionOnIncompleteAdd);
                manager.setIntPkDeviceID(intpkDeviceID);
                manager.setShowMainScreenBannerAdForPinBasedPremiumUser(displayShareScreenBannerAdForPinBasedPremiumUser);
                manager.setDisplayPinScreen(displayPinScreen);
                manager.setDisplayShareScreen(displayShareScreen);
                manager.setDisplaySpeedtestScreen(displaySpeedtestScreen);
                manager.setDisplayPinScreenBannerAd(displayPinScreenBannerAd);
                manager.setDisplayShareScreenBannerAd(displayShareScreenBannerAd);
                manager.setDisplaySpeedtestScreenBannerAd(displaySpeedtestScreenBannerAd);
                manager.setTapDelayOfPinScreenButtonMillis(tapDelayOfPinScreenButtonMillis);
                manager.setTapDelayOfShareScreenButtonMillis(tapDelayOfShareScreenButtonMillis);
                manager.setTapDelayOfSpeedtestScreenButtonMillis(tapDelayOfSpeedtestScreenButtonMillis);
                manager.setSpeedTestScreenBrowserUrl(speedTestScreenBrowserUrl);

                // The key spelled delayConnectingPoup gates all three popup settings. When it is
                // present, the other two keys are required and throw if missing. When it is
                // absent, the three stored values are left as they were.
                if (response.has("delayConnectingPoup")){
                    Boolean delyaConnectingPopup = response.getBoolean("delayConnectingPoup");
                    int delyaConnectingPopupMillis = response.getInt("delayConnectingPopupMillis");
                    String delyaConnectingPopupFirstString = response.getString("delayConnectingPopupFirstString");
                    manager.setDelayConnectingPopup(delyaConnectingPopup);
                    manager.setDelayConnectingPopupMillis(delyaConnectingPopupMillis);
                    manager.setdelayConnectingPopupFirstString(delyaConnectingPopupFirstString);
                }

                // Optional keys: when one is missing, its stored value is kept rather than reset.
                if (response.has("displayRewardAdScreen")){
                    manager.setDisplayRewardAdScreen(
                            response.getBoolean("displayRewardAdScreen")
                    );
                }
                if (response.has("enforceToCompleteRewardAd")){
                    manager.setEnforceToCompleteRewardAd(
                            response.getBoolean("enforceToCompleteRewardAd")
                    );
                }
                if (response.has("displayFullScreenAdOnCountrySelect")){
                    manager.setDisplayFullScreenAdOnCountrySelect(
                            response.getBoolean("displayFullScreenAdOnCountrySelect")
                    );
                }
                if (response.has("displayNoticeOnTapConnectButton")){
                    manager.setDisplayNoticeOnTapConnectButton(
                            response.getBoolean("displayNoticeOnTapConnectButton")
                    );
                }
                if (response.has("displayNoticeOnTapConnectMessageString")){
                    manager.setDisplayNoticeOnTapConnectMessageString(
                            response.getString("displayNoticeOnTapConnectMessageString")
                    );
                }

                // Required even though they are read last. A missing key here throws after the
                // setters above have run but before save().
                Boolean showFullScreenAdOnConnect = response.getBoolean("displayFullScreenAdOnConnect");
                int connectFullScreenAdType = response.getInt("connectFullScreenAdType");
                manager.setDisplayFullScreenAdOnConnect(showFullScreenAdOnConnect);
                manager.setConnectFullScreenAdType(connectFullScreenAdType);

                // Navigation follows the save, and only after every required key has parsed.
                manager.save();
                goToMainPage();
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the user stays on this screen with the dialog already closed.
                Toast.makeText(PinActivity.this, getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Log.e("Get User Error : ", error.toString());
            try {
                // If showing the error's own message throws, the generic server-error text is used
                // instead.
                Toast.makeText(PinActivity.this, error.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PinActivity.this, getString(R.string.server_error),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Same timing as the claim request: 20 s, then one 40 s retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        Application.getInstance().addToRequestQueue(request);
    }

    /**
     * The premium screen is chosen only when the stored tier value is 3 and the pin-based premium
     * banner flag is off. Any other case, such as 3 with the flag on, goes to the free screen.
     * finish() takes this screen out of the back stack.
     */
    private void goToMainPage() {
        Intent intent;
        UserDefaults manager = new UserDefaults(getApplicationContext());
        if (manager.getIsFreeOrTrialOrPremium() == 3 &&
                !manager.getShowMainScreenBannerAdForPinBasedPremiumUser()) {
            intent = new Intent(PinActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(PinActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Needs the shared ad request and the pin-screen banner flag. Exceptions are printed and
     * swallowed, so an ad problem cannot stop onCreate.
     */
    private void setupAdView() {
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            if (Application.getInstance().adRequest != null) {
                if (userDefaults.getDisplayPinScreenBannerAd()) {
                    adViewMiddle.loadAd(Application.getInstance().adRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute calls. It
     * navigates the same way as a back press.
     */
    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void upgradePinCLicked(View v) {

    }

    /**
     * Cancelling first stops a pending onFinish from calling claimCoupon for a screen that is
     * being destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Application.hideKeyboard(this);
        super.onDestroy();
    }
}
