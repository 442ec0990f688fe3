/*
 * Runs the subscription purchase screen: it asks Google Play Billing for four subscription
 * products, shows their titles and prices, and starts a purchase or upgrade flow when a tile is
 * tapped. Completed purchases are acknowledged with Play, stored in UserDefaults, and sent to the
 * server through PremiumViewModel. A verified result opens a confirmation dialog, and
 * onCallDialogueOk and onClaimTrailDialogOk dismiss their dialog and send an init request through
 * GetInitViewModel, whose reply overwrites many stored settings and then opens a connect screen.
 * The BillingClient is connected in onCreate after the view model observers are registered, and it
 * is closed in onDestroy.
 */
package app.noon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
import app.noon.model.CommonRequestModel;
import app.noon.model.GoogleSubscriptionReceiptObj;
import app.noon.model.PremiumModel;
import app.noon.networks.ApiResponse;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.viewModels.ClaimTrailViewModel;
import app.noon.viewModels.GetInitViewModel;
import app.noon.viewModels.PremiumViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityPremiumBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Set as the BillingClient's purchases listener in onCreate, so the results of billing flows
 * launched from the buy methods arrive in onPurchasesUpdated.
 */
public class PremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public PremiumViewModel premiumViewModel;
    public ClaimTrailViewModel claimTrailViewModel;
    private BillingClient billingClient;
    private ActivityPremiumBinding binding;
    /**
     * Product details, reordered to match skuList in queryProducts once Play answers. The list is
     * empty until then and becomes null if Play returns no list, so every indexed read sits in a
     * try block.
     */
    private List<SkuDetails> allItems = new ArrayList<>();
    /**
     * The product most recently handed to a billing flow, overwritten on each tap.
     */
    private SkuDetails skuDetails;
    private View view;
    public GetInitViewModel getInitViewModel;
    /**
     * The screen goToRootPage returns to. onCreate can replace it with the "RootPage" intent
     * extra.
     */
    private String rootPage = "PremiumConnectActivity";

    /**
     * Leaves this screen after the init reply has been stored. The target depends only on the
     * stored user type and ignores rootPage: value 3 opens PremiumConnectActivity and any other
     * value opens FreeConnectActivity. finish() removes this activity from the back stack.
     */
    public final void openRootScreen() {
        Intent intent = null;
        int y = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();

        if (y == 3) {
            intent = new Intent(PremiumActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(PremiumActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();

    }


    /**
     * super is not called, so back does not simply pop this activity. goToRootPage starts the
     * chosen screen and finishes this one.
     */
    @Override
    public void onBackPressed() {
        goToRootPage();
    }


    /**
     * Tap handler for the first tile. It buys allItems[0], which is item_one when all four
     * products were returned. The purchase result comes back in onPurchasesUpdated, not here.
     */
    public void buyOneMonth(View view) {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());


        // Tapping the plan the user already holds does nothing.
        String skuStatus = new UserDefaults(getApplicationContext()).getSku();
        if (skuStatus.equalsIgnoreCase(getString(R.string.item_one))) {
            return;
        }
        try {
            // Before products load, allItems is empty and get throws IndexOutOfBoundsException, or
            // it is null and throws NullPointerException. The catch below only logs, so such a tap
            // has no effect.
            skuDetails = allItems.get(0);
            // A stored purchase token means an existing subscription, so the flow is built as a
            // replacement of that purchase with IMMEDIATE_AND_CHARGE_FULL_PRICE proration. Without
            // a token it is a plain new purchase.
            BillingFlowParams billingFlowParams = !StringChecker.isEmpty(appDefaults.getPurchaseToken())

                    ? BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(appDefaults.getPurchaseToken())
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                            .build())
                    .setSkuDetails(skuDetails)
                    .build()
                    : BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }


    /**
     * Same flow as buyOneMonth for the third tile: allItems[2] and item_three. The index matches
     * the SKU only because queryProducts sorts the list into skuList order.
     */
    public void buySixMonths(View view) {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());
        String oldToken = appDefaults.getPurchaseToken();

        String skuStatus = new UserDefaults(getApplicationContext()).getSku();
        if (skuStatus.equalsIgnoreCase(getString(R.string.item_three))) {
            return;
        }

        try {
            skuDetails = allItems.get(2);
            BillingFlowParams billingFlowParams = !StringChecker.isEmpty(appDefaults.getPurchaseToken())

                    ? BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(appDefaults.getPurchaseToken())
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                            .build())
                    .setSkuDetails(skuDetails)
                    .build()
                    : BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Same flow as buyOneMonth for allItems[1] and item_two.
     */
    public void buyThreeMonth(View view) {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());

        String skuStatus = new UserDefaults(getApplicationContext()).getSku();
        if (skuStatus.equalsIgnoreCase(getString(R.string.item_two))) {
            return;
        }

        try {
            skuDetails = allItems.get(1);
            BillingFlowParams billingFlowParams = !StringChecker.isEmpty(appDefaults.getPurchaseToken())

                    ? BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(appDefaults.getPurchaseToken())
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                            .build())
                    .setSkuDetails(skuDetails)
                    .build()
                    : BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }


    /**
     * Same flow as buyOneMonth for allItems[3] and item_four. With fewer than four products
     * returned, index 3 throws and the tap is only logged.
     */
    public void buyTwelveMonths(View view) {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());

        String skuStatus = new UserDefaults(getApplicationContext()).getSku();
        if (skuStatus.equalsIgnoreCase(getString(R.string.item_four))) {
            return;
        }

        try {
            skuDetails = allItems.get(3);
            BillingFlowParams billingFlowParams = !StringChecker.isEmpty(appDefaults.getPurchaseToken())

                    ? BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(appDefaults.getPurchaseToken())
                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                            .build())
                    .setSkuDetails(skuDetails)
                    .build()
                    : BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);


        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Layout click handler that behaves like the back button.
     */
    public void goBack(View view) {
        goToRootPage();
    }

    private void setupAdView() {

    }

    private void setupTrialView() {

    }

    /**
     * Marks the tile of the stored SKU with the purchased background, but only when the stored
     * user type is 3. It then fills the four titles and prices from allItems. Runs on the main
     * thread from queryProducts' callback, before setStrings.
     */
    private void setupIAPView() {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());
        String currentSKU = appDefaults.getSku();

        int y = appDefaults.getIsFreeOrTrialOrPremium();
        if (y == 3) {

            // The SKU string decides which tile is marked. item_two maps to the three-month tile
            // and item_three to the six-month tile, the same pairing the buy methods use.
            if (currentSKU.equalsIgnoreCase(getString(R.string.item_one)))
                binding.itemOneMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            else if (currentSKU.equalsIgnoreCase(getString(R.string.item_two)))
                binding.itemThreeMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            else if (currentSKU.equalsIgnoreCase(getString(R.string.item_three)))
                binding.itemSixMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            else if (currentSKU.equalsIgnoreCase(getString(R.string.item_four)))
                binding.itemTwelveMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));

        }

        // The texts are filled in index order, so a list of two products sets tiles one and three
        // and then throws at index 2, leaving the rest unchanged. A null list throws at once, and
        // setStrings then leaves the screen.
        try {
            binding.tvOneTitle.setText(allItems.get(0).getDescription());
            binding.tvThreeTitle.setText(allItems.get(1).getDescription());
            binding.tvSixTitle.setText(allItems.get(2).getDescription());
            binding.tvTwelveTitle.setText(allItems.get(3).getDescription());


            binding.tvOnePrice.setText(allItems.get(0).getPrice());
            binding.tvThreePrice.setText(allItems.get(1).getPrice());
            binding.tvSixPrice.setText(allItems.get(2).getPrice());
            binding.tvTwelvePrice.setText(allItems.get(3).getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public final void onResume() {
        super.onResume();
        setupAdView();
        setupTrialView();
    }

    /**
     * Only a purchase in the PURCHASED state that Play has not yet acknowledged goes on. Pending
     * and already acknowledged purchases are skipped without any local or server update.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {

                UserDefaults appDefaults = new UserDefaults(getApplicationContext());

                // Play acknowledges by purchase token, so the token is the only field the request
                // carries.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // The result arrives asynchronously. appDefaults is captured by the listener and
                // written only after Play confirms.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                        // A failed acknowledgement stores nothing and never reaches the server.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }

                        // The consumption and acknowledgement states are written as the literal
                        // "1" rather than read from the purchase. The purchase state is stored as
                        // the text of its numeric value.
                        appDefaults.setPurchaseToken(purchase.getPurchaseToken());
                        appDefaults.setPurchaseTimeMillis(String.valueOf(purchase.getPurchaseTime()));
                        appDefaults.setPurchaseState(String.valueOf(purchase.getPurchaseState()));
                        appDefaults.setConsumptionState("1");
                        appDefaults.setOrderId(purchase.getOrderId());
                        appDefaults.setAcknowledgementState("1");
                        appDefaults.setPackageName(purchase.getPackageName());
                        // Only the first SKU of the purchase is kept. setupIAPView and the buy
                        // methods compare against this value.
                        appDefaults.setSku(purchase.getSkus().get(0));
                        appDefaults.save();

                        // The server call starts only after the local record is saved, so the
                        // stored token and SKU already describe this purchase when verification
                        // returns.
                        setPremiumAPIRequest(purchase);


                    }
                });

            }
        }
    }

    // Sends the acknowledged purchase receipt to the server for verification.
    private void setPremiumAPIRequest(Purchase purchase) {
        ApiUtils apiUtils = new ApiUtils();
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        PremiumModel request = new PremiumModel();

        int userType = userDefaults.getIsFreeOrTrialOrPremium();


        request.setAction("subscribeDeviceToPremium");
        request.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        request.setDeviceType(apiUtils.getDeviceType());
        request.setDevicePlatform(apiUtils.getDevicePlatform());
        request.setDeviceVersion(apiUtils.getDeviceVersion());
        request.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        request.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        request.setBrandCode(apiUtils.getBrandCode());
        request.setBrandName(getString(R.string.brandName).toLowerCase());
        request.setAppSecretStringForFunctionCalls(userDefaults.getSecretString());
        request.setRequestKey(userDefaults.getRequestKey());
        request.setUserObj(userDefaults.getUserObj());
        GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj = new GoogleSubscriptionReceiptObj();
        Gson gson = new Gson();
        // Gson maps Play's original receipt JSON straight into the receipt model, and the freshly
        // created object above is replaced. Fields that match no JSON key keep their defaults.
        googleSubscriptionReceiptObj = gson.fromJson(purchase.getOriginalJson(), GoogleSubscriptionReceiptObj.class);
        request.setGoogleSubscriptionReceiptObj(googleSubscriptionReceiptObj);


        // The verification reply is delivered to the observer registered in
        // getPremiumAPIObserveViewModel.
        premiumViewModel.setPremiumAPI(request);
    }

    /**
     * OK and ITEM_ALREADY_OWNED both send every returned purchase through acknowledgePurchase,
     * which skips those already acknowledged. USER_CANCELED, ITEM_NOT_OWNED and all other codes
     * change nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A null purchase list with OK falls through every branch, so nothing happens.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }


        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
            // An already-owned item can still need acknowledging, for example when an earlier
            // acknowledgement failed.
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        // The observers must exist before billing connects, because purchase callbacks lead to
        // premiumViewModel.setPremiumAPI.
        setupViewModels();

        // enablePendingPurchases lets Play report pending purchases. acknowledgePurchase ignores
        // them until they reach PURCHASED.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful connection. On failure or
                // disconnect allItems stays empty, so the buy taps do nothing and the screen keeps
                // its default texts.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


        try {
            // The caller's extra, when given, replaces the "PremiumConnectActivity" default, and
            // goToRootPage routes by this value.
            if (getIntent().getStringExtra("RootPage") != null) rootPage = getIntent().getStringExtra("RootPage");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the Play connection before the activity is torn down. Any later billing call on
        // this client would fail.
        billingClient.endConnection();
        super.onDestroy();
    }

    /**
     * Asks Play for the four subscription SKUs. The order of skuList fixes the index each tile and
     * buy method uses after the sort in the callback.
     */
    private void queryProducts() {

        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.item_one));
        skuList.add(getString(R.string.item_two));
        skuList.add(getString(R.string.item_three));
        skuList.add(getString(R.string.item_four));

        for (int i = 0; i < skuList.size(); i++) {
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // SUBS type: these are subscriptions, which is what makes the upgrade path in the buy
        // methods valid.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        // The list is taken whatever the response code, put back in the order of
                        // skuList. An empty or null list makes setStrings leave the screen.
                        if (skuDetailsList != null) Collections.sort(skuDetailsList, (a, b) -> skuList.indexOf(a.getSku()) - skuList.indexOf(b.getSku()));
                        allItems = skuDetailsList;

                        // The views are touched from a Runnable posted to the main looper, so the
                        // update runs on the UI thread whichever thread delivered the callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupIAPView();
                                setStrings();
                            }
                        });

                    }
                });

    }

    /**
     * Shows the verification dialog. Back presses and outside taps are disabled, so its OK
     * button's listener, built with tag 0, is the only way to close it.
     */
    public void callDialogue() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.incomplete_dialog_layout);

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        TextView tv_message_dialog = dialog.findViewById(R.id.tv_message_dialog);
        tv_title_dialog.setText("Purchase!");
        tv_message_dialog.setText("Subscription Verified");

        Button okBtn = dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new PremiumDialogClickListener(this, dialog, 0));
        dialog.show();

    }

    /**
     * Closes the dialog and refreshes the account through init. That reply reaches
     * handleInitResponse, which ends by opening a connect screen.
     */
    private void onCallDialogueOk(Dialog dialog, View view) {
        dialog.dismiss();

        getDetailFromInitAPI();

    }

    /**
     * Creates the three view models scoped to this activity and observes each response with a
     * PremiumObserver tag: 0 for premium, 1 for the trial claim, 2 for init.
     */
    public void setupViewModels() {
        premiumViewModel = new ViewModelProvider(this).get(PremiumViewModel.class);
        getPremiumAPIObserveViewModel(premiumViewModel);

        claimTrailViewModel = new ViewModelProvider(this).get(ClaimTrailViewModel.class);
        getClainTrailObserveViewModel(claimTrailViewModel);

        getInitViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        getInitObserveViewModel(getInitViewModel);

    }

    private void getInitObserveViewModel(GetInitViewModel getInitViewModel) {
        getInitViewModel.getResponse().observe(PremiumActivity.this, new PremiumObserver(this, 2));
    }

    /**
     * Runs after setupIAPView. A null or empty product list means nothing can be bought, so the
     * user is sent back through goToRootPage. Otherwise the fixed subscription terms are shown.
     */
    private void setStrings() {

        if (allItems == null || allItems.size() <= 0) {
            goToRootPage();

        } else {
            binding.textViewMain.setText("\n\n-> Subscription auto-renews untill cancelled. Cancel anytime in your Google Play Store account settings.\n" +
                    "\n-> There is no trial or grace period. Amount once charged will not be refunded.\n" +
                    "\n-> If a user cancels a subscription purchased from an app on Google Play, our policy is that the user will not receive a refund for the current billing period, but will continue to receive their subscription content for the remainder of the current billing period, regardless of the cancellation date. The user's cancellation goes into effect after the current billing period has passed."
            );
        }
    }


    private void getPremiumAPIObserveViewModel(PremiumViewModel premiumViewModel) {

        premiumViewModel.getResponse().observe(PremiumActivity.this, new PremiumObserver(this, 0));
    }

    /**
     * Handles the server's verification result. A true success sets the user type to 3 locally
     * and shows the confirmation dialog. A false one shows a retry toast. A null body returns
     * silently.
     */
    private void handlePremiumResponse(ApiResponse apiResponse) {
        // Only SUCCESS responses are parsed. Every other status is ignored here, with no toast.
        if (apiResponse != null) {
            if (apiResponse.status == Status.SUCCESS) {

                // The unchecked cast assumes the response data holds a Retrofit
                // Response<ResponseBody>.
                Response<ResponseBody> unwrappedResponse = (Response<ResponseBody>) apiResponse.data;

                String parsedResponse;
                boolean success;
                try {
                    if (unwrappedResponse.body() != null) {
                        // string() reads the whole body once, so the body cannot be read again
                        // afterwards.
                        parsedResponse = unwrappedResponse.body().string();

                        JSONObject jsonObject = new JSONObject(parsedResponse);

                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean. That reaches the catch below and shows the server-error toast.
                        success = jsonObject.getBoolean("success");

                    } else {
                        return;
                    }
                } catch (IOException | JSONException e) {

                    e.printStackTrace();
                    Application.getInstance().showToast(getString(R.string.server_error));
                    return;

                }

                try {
                    if (success) {

                        UserDefaults verifiedDefaults = new UserDefaults(getApplicationContext());
                        // The verified type is saved before the dialog, so openRootScreen and
                        // goToRootPage route to PremiumConnectActivity even if init later fails.
                        verifiedDefaults.setIsFreeOrTrialOrPremium(3);
                        verifiedDefaults.save();

                        // show a dialog saying that the subscription has been verified

                        Handler handler = new Handler(Looper.getMainLooper());
                        // The dialog is built on the main looper, because this handler is not
                        // assumed to run on the UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callDialogue();

                            }
                        });

                    } else {
                        // The stored purchase token and SKU stay in place, so a retry goes through
                        // the same upgrade path in the buy methods.
                        Application.getInstance().showToast("Subscription is not verified. Try again!");

                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }

    }

    /**
     * Builds the init request from device details and stored keys and hands it to
     * GetInitViewModel. The reply is handled by the observer registered in
     * getInitObserveViewModel.
     */
    private void getDetailFromInitAPI() {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());

        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel request = new CommonRequestModel();

        request.setAction("init");
        request.setRequestKey(appDefaults.getRequestKey());
        request.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        request.setBrandName(getString(R.string.brandName).toLowerCase());
        request.setDeviceType(apiUtils.getDeviceType());
        request.setDevicePlatform(apiUtils.getDevicePlatform());
        request.setDeviceVersion(apiUtils.getDeviceVersion());
        request.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        request.setIntPkBrandsStatusID(appDefaults.getIntPkBrandsStatusID());
        request.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        request.setBrandCode(apiUtils.getBrandCode());

        getInitViewModel.getInit(request);

    }

    private void getClainTrailObserveViewModel(ClaimTrailViewModel claimTrailViewModel) {

        claimTrailViewModel.getResponse().observe(PremiumActivity.this, new PremiumObserver(this, 1));
    }

    /**
     * Shows the trial-claim result in a non-cancelable dialog. Missing "claimTrialSuccess" or
     * "claimTrialDisplayMessage" keys throw JSONException and show the server-error toast instead.
     * A null body or a non-SUCCESS status does nothing.
     */
    private void handleClaimTrailResponse(ApiResponse apiResponse) {
        if (apiResponse != null) {
            if (apiResponse.status == Status.SUCCESS) {
                Response<ResponseBody> unwrappedResponse = (Response<ResponseBody>) apiResponse.data;

                String parsedResponse;
                try {
                    if (unwrappedResponse.body() != null) {
                        parsedResponse = unwrappedResponse.body().string();
                        JSONObject jsonObject = new JSONObject(parsedResponse);

                        boolean claimTrialSuccess = jsonObject.getBoolean("claimTrialSuccess");
                        String claimTrialDisplayMessage = jsonObject.getString("claimTrialDisplayMessage");

                        final Dialog dialog = new Dialog(PremiumActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(R.layout.claim_trial_dialog_layout);

                        TextView tv_message_dialog = dialog.findViewById(R.id.tv_message_dialog);
                        ImageView img_trial_error = dialog.findViewById(R.id.img_trial_error);

                        // The server's flag only picks the icon. The message text always comes
                        // from the server.
                        if (claimTrialSuccess) {
                            img_trial_error.setImageResource(R.drawable.logo);

                        } else {
                            img_trial_error.setImageResource(R.drawable.ic_error_outline);
                        }

                        tv_message_dialog.setText(claimTrialDisplayMessage);

                        AppCompatButton okBtn = dialog.findViewById(R.id.ok_btn);
                        // Tag 1 marks this as the trial dialog, as opposed to tag 0 in
                        // callDialogue.
                        okBtn.setOnClickListener(new PremiumDialogClickListener(PremiumActivity.this, dialog, 1));
                        dialog.show();

                    }
                } catch (IOException | JSONException e) {

                    e.printStackTrace();
                    Application.getInstance().showToast(getString(R.string.server_error));

                }
            }
        }
    }

    /**
     * Closes the trial dialog and runs init, so the screen is rebuilt from whatever the server now
     * reports.
     */
    private void onClaimTrailDialogOk(Dialog dialog, View v) {

        dialog.dismiss();
        getDetailFromInitAPI();

    }


    /**
     * Copies the init reply into UserDefaults and then leaves through openRootScreen. Optional
     * keys are applied only when present. "initPoolsArray" is required: without it getJSONArray
     * throws before either save, the catch only logs, and the user stays on this screen.
     */
    private void handleInitResponse(ApiResponse apiResponse) {

        if (apiResponse != null) {
            if (apiResponse.status == Status.SUCCESS) {

                Response<ResponseBody> unwrappedResponse = apiResponse.data;
                int code = unwrappedResponse.code();

                // Any HTTP code other than 200 is dropped silently, before the body is read.
                if (code != 200) {
                    return;
                }

                String parsedResponse;
                try {
                    if (unwrappedResponse.body() != null) {
                        parsedResponse = unwrappedResponse.body().string();

                        JSONObject jsonObject = new JSONObject(parsedResponse);

                        UserDefaults defaults = new UserDefaults(getApplicationContext());

                        // Set on every successful init, before any key is checked.
                        defaults.setIsFullScreenFirstTimeShouldShow(false);

                        if (jsonObject.has("intPkBrandsStatusID")) {
                            defaults.setIntPkBrandsStatusID(jsonObject.getInt("intPkBrandsStatusID"));
                        }

                        // clear the saved server selection when a different server list arrives

                        if (!defaults.getServerListForCheck().isEmpty()) {
                            if (!defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString())) {
                                defaults.setSelectedServerPositionForRemove(null);
                                defaults.setRemovalOfServer(false);

                            }
                        }

                        if (!defaults.getServerListForCheck().isEmpty()) {
                            if (defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString())) {
                                defaults.setRemovalOfServer(true);

                            }
                        }


                        // The new pool array is stored whether or not it matched.
                        defaults.setServerList(jsonObject.getJSONArray("initPoolsArray").toString());

                        if (jsonObject.has("userObj")) {
                            defaults.setUserObj(jsonObject.getString("userObj"));
                        }

                        if (jsonObject.has("expiryDate")) {
                            defaults.setExpiryDate(jsonObject.getString("expiryDate"));
                        }

                        if (jsonObject.has("isEligibleForTrial")) {
                            defaults.setEligibleForTrial(jsonObject.getBoolean("isEligibleForTrial"));
                        }


                        if (jsonObject.has("displayMainScreenBannerAdd")) {
                            defaults.setDisplayMainScreenBannerAdd(jsonObject.getBoolean("displayMainScreenBannerAdd"));
                        }

                        if (jsonObject.has("displayFullScreenAddOnStartup")) {
                            defaults.setDisplayFullScreenAddOnStartup(jsonObject.getBoolean("displayFullScreenAddOnStartup"));
                        }

                        if (jsonObject.has("displayFullScreenAddOnDisconnect")) {
                            defaults.setDisplayFullScreenAddOnDisconnect(jsonObject.getBoolean("displayFullScreenAddOnDisconnect"));
                        }

                        if (jsonObject.has("startupFullScreenAdType")) {
                            defaults.setStartupFullScreenAdType(jsonObject.getInt("startupFullScreenAdType"));
                        }

                        if (jsonObject.has("disconnectFullScreenAdType")) {
                            defaults.setDisconnectFullScreenAdType(jsonObject.getInt("disconnectFullScreenAdType"));
                        }

                        if (jsonObject.has("isFreeOrTrialOrPremium")) {
                            defaults.setIsFreeOrTrialOrPremium(jsonObject.getInt("isFreeOrTrialOrPremium"));
                        }

                        if (jsonObject.has("displayMenuScreenBannerAd")) {
                            defaults.setDisplayMenuScreenBannerAd(jsonObject.getBoolean("displayMenuScreenBannerAd"));
                        }

                        if (jsonObject.has("displayOnTapMyAccountInterstitialAd")) {
                            defaults.setDisplayOnTapMyAccountInterstitialAd(jsonObject.getBoolean("displayOnTapMyAccountInterstitialAd"));
                        }
                        if (jsonObject.has("displayOnTapFaqsInterstitialAd")) {
                            defaults.setDisplayOnTapFaqsInterstitialAd(jsonObject.getBoolean("displayOnTapFaqsInterstitialAd"));
                        }

                        if (jsonObject.has("displayOnTapSpeedtestInterstitialAd")) {
                            defaults.setDisplayOnTapSpeedtestInterstitialAd(jsonObject.getBoolean("displayOnTapSpeedtestInterstitialAd"));
                        }

                        if (jsonObject.has("displayOnTapShareWithFriendsInterstitialAd")) {
                            defaults.setDisplayOnTapShareWithFriendsInterstitialAd(jsonObject.getBoolean("displayOnTapShareWithFriendsInterstitialAd"));
                        }

                        if (jsonObject.has("displayOnTapSplitTunnelInterstitialAd")) {
                            defaults.setDisplayOnTapSplitTunnelInterstitialAd(jsonObject.getBoolean("displayOnTapSplitTunnelInterstitialAd"));
                        }


                        if (jsonObject.has("displayInfoScreenBannerAdd")) {
                            defaults.setDisplayInfoScreenBannerAdd(jsonObject.getBoolean("displayInfoScreenBannerAdd"));
                        }

                        if (jsonObject.has("displayBuyPremiumScreenBannerAdd")) {
                            defaults.setDisplayBuyPremiumScreenBannerAdd(jsonObject.getBoolean("displayBuyPremiumScreenBannerAdd"));
                        }

                        if (jsonObject.has("displayFullScreenAdd")) {
                            defaults.setDisplayFullScreenAdd(jsonObject.getBoolean("displayFullScreenAdd"));
                        }

                        if (jsonObject.has("disconnectVpnSessionOnIncompleteAdd")) {
                            defaults.setDisconnectVpnSessionOnIncompleteAdd(jsonObject.getBoolean("disconnectVpnSessionOnIncompleteAdd"));
                        }

                        if (jsonObject.has("intPkDeviceID")) {
                            // The numeric ID is stored as text, for example 42 becomes "42".
                            defaults.setIntPkDeviceID("" + jsonObject.getInt("intPkDeviceID"));
                        }

                        if (jsonObject.has("displayPinScreen")) {
                            defaults.setDisplayPinScreen(jsonObject.getBoolean("displayPinScreen"));
                        }

                        if (jsonObject.has("displayShareScreen")) {
                            defaults.setDisplayShareScreen(jsonObject.getBoolean("displayShareScreen"));
                        }

                        if (jsonObject.has("displaySpeedtestScreen")) {
                            defaults.setDisplaySpeedtestScreen(jsonObject.getBoolean("displaySpeedtestScreen"));
                        }

                        if (jsonObject.has("displayPinScreenBannerAd")) {
                            defaults.setDisplayPinScreenBannerAd(jsonObject.getBoolean("displayPinScreenBannerAd"));
                        }

                        if (jsonObject.has("displayShareScreenBannerAd")) {
                            defaults.setDisplayShareScreenBannerAd(jsonObject.getBoolean("displayShareScreenBannerAd"));
                        }


                        if (jsonObject.has("displaySpeedtestScreenBannerAd")) {
                            defaults.setDisplaySpeedtestScreenBannerAd(jsonObject.getBoolean("displaySpeedtestScreenBannerAd"));
                        }

                        if (jsonObject.has("tapDelayOfPinScreenButtonMillis")) {
                            defaults.setTapDelayOfPinScreenButtonMillis(jsonObject.getInt("tapDelayOfPinScreenButtonMillis"));
                        }


                        if (jsonObject.has("tapDelayOfShareScreenButtonMillis")) {
                            defaults.setTapDelayOfShareScreenButtonMillis(jsonObject.getInt("tapDelayOfShareScreenButtonMillis"));
                        }


                        if (jsonObject.has("tapDelayOfSpeedtestScreenButtonMillis")) {
                            defaults.setTapDelayOfSpeedtestScreenButtonMillis(jsonObject.getInt("tapDelayOfSpeedtestScreenButtonMillis"));
                        }


                        if (jsonObject.has("speedTestScreenBrowserUrl")) {
                            defaults.setSpeedTestScreenBrowserUrl(jsonObject.getString("speedTestScreenBrowserUrl"));
                        }

                        if (jsonObject.has("displayRewardAdScreen")) {
                            defaults.setDisplayRewardAdScreen(jsonObject.getBoolean("displayRewardAdScreen"));
                        }

                        if (jsonObject.has("enforceToCompleteRewardAd")) {
                            defaults.setEnforceToCompleteRewardAd(jsonObject.getBoolean("enforceToCompleteRewardAd"));
                        }

                        if (jsonObject.has("displayFullScreenAdOnCountrySelect")) {
                            defaults.setDisplayFullScreenAdOnCountrySelect(jsonObject.getBoolean("displayFullScreenAdOnCountrySelect"));
                        }

                        if (jsonObject.has("displayFullScreenAdOnConnect")) {
                            defaults.setDisplayFullScreenAdOnConnect(jsonObject.getBoolean("displayFullScreenAdOnConnect"));
                        }

                        if (jsonObject.has("displayOnReOpenInterstitialAd")) {
                            defaults.setDisplayOnReOpenInterstitialAd(jsonObject.getBoolean("displayOnReOpenInterstitialAd"));
                        }

                        if (jsonObject.has("connectFullScreenAdType")) {
                            defaults.setConnectFullScreenAdType(jsonObject.getInt("connectFullScreenAdType"));
                        }

                        if (jsonObject.has("displaySplitTunnelButton")) {
                            defaults.setDisplaySplitTunnelButton(jsonObject.getBoolean("displaySplitTunnelButton"));
                        }

                        if (jsonObject.has("displayFaqsScreenBannerAd")) {
                            defaults.setDisplayFaqsScreenBannerAd(jsonObject.getBoolean("displayFaqsScreenBannerAd"));
                        }

                        if (jsonObject.has("splitTunnelPolicy")) {

                            // Keys inside splitTunnelPolicy are applied after the top-level ones
                            // above. When both top level and policy carry
                            // displaySplitTunnelButton, the policy's value is the one stored.
                            JSONObject splitTunnelPolicy = (JSONObject) jsonObject.get("splitTunnelPolicy");

                            if (splitTunnelPolicy.has("allowToChangeSplitTunnelSettings")) {
                                defaults.setAllowToChangeSplitTunnelSettings(splitTunnelPolicy.getBoolean("allowToChangeSplitTunnelSettings"));
                            }

                            if (splitTunnelPolicy.has("enforceSplitTunnelPolicy")) {
                                defaults.setEnforceSplitTunnelPolicy(splitTunnelPolicy.getBoolean("enforceSplitTunnelPolicy"));
                            }

                            if (splitTunnelPolicy.has("allowAllAppsInSplitTunnelExcept")) {
                                defaults.setAllowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("allowAllAppsInSplitTunnelExcept").toString());
                            }

                            if (splitTunnelPolicy.has("disallowAllAppsInSplitTunnelExcept")) {
                                defaults.setDisallowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("disallowAllAppsInSplitTunnelExcept").toString());
                            }

                            if (splitTunnelPolicy.has("blackListedApps")) {
                                defaults.setBlackListedApps(splitTunnelPolicy.getJSONArray("blackListedApps").toString());
                            }

                            if (splitTunnelPolicy.has("displaySplitTunnelButton")) {
                                defaults.setDisplaySplitTunnelButton(splitTunnelPolicy.getBoolean("displaySplitTunnelButton"));
                            }

                            // This value is always overwritten further down, either by the
                            // top-level key or by the 4500 default. A policy giving 3000 with no
                            // top-level key therefore ends up as 4500.
                            if (splitTunnelPolicy.has("keepAliveApiCallDelayMS")) {
                                defaults.setKeepAliveApiCallDelayMS(splitTunnelPolicy.getInt("keepAliveApiCallDelayMS"));
                            }

                        }

                        if (jsonObject.has("proxyArray")) {
                            // The array is saved before it is read back through
                            // Application.getInstance().defaults rather than through the local
                            // instance.
                            defaults.setProxyArray(jsonObject.getJSONArray("proxyArray").toString());
                            defaults.save();

                            Calendar calendar = Calendar.getInstance();
                            // The hour of day, 0 to 23, picks one proxy as the base URL. At 14:00
                            // hour is 14, so a list of 15 or more entries uses entry 14, and a
                            // list of 10 leaves the base URL unchanged.
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);

                            if (Application.getInstance().defaults.getProxyArrayList().size() > 0) {
                                if (Application.getInstance().defaults.getProxyArrayList().size() > hour) {
                                    defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hour));
                                }
                            }

                        }


                        // The top-level key, or 4500 when absent, decides the final value over any
                        // value from splitTunnelPolicy.
                        if (jsonObject.has("keepAliveApiCallDelayMS")) {
                            defaults.setKeepAliveApiCallDelayMS(jsonObject.getInt("keepAliveApiCallDelayMS"));
                        } else {
                            defaults.setKeepAliveApiCallDelayMS(4500);
                        }

                        if (jsonObject.has("userRequestSourceIPv4")) {
                            defaults.setUserRequestSourceIPv4(jsonObject.getString("userRequestSourceIPv4"));
                        }


                        // A single final save persists everything set above, including the keys
                        // read before the proxy block's own save.
                        defaults.save();
                        openRootScreen();
                    }
                } catch (IOException | JSONException e) {

                    // A parse failure after the setters above only logs. openRootScreen is not
                    // reached, so the screen stays open.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the trial claim from the same device fields as init. The reply reaches
     * handleClaimTrailResponse's observer through claimTrailViewModel.
     */
    private void claimFreeTrial() {

        UserDefaults appDefaults = new UserDefaults(getApplicationContext());

        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel request = new CommonRequestModel();

        request.setRequestKey(appDefaults.getRequestKey());
        request.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        request.setBrandName(getString(R.string.brandName).toLowerCase());
        request.setDeviceType(apiUtils.getDeviceType());
        request.setDevicePlatform(apiUtils.getDevicePlatform());
        request.setDeviceVersion(apiUtils.getDeviceVersion());
        request.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        request.setIntPkBrandsStatusID(appDefaults.getIntPkBrandsStatusID());
        request.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        request.setBrandCode(apiUtils.getBrandCode());

        claimTrailViewModel.getClaimTrailAPI(request);


    }


    /**
     * Both named roots choose by the stored user type: 3 opens PremiumConnectActivity and anything
     * else opens FreeConnectActivity. Any other rootPage value, such as an unknown extra passed by
     * a caller, opens SplashActivity. The comparison ignores case.
     */
    private void goToRootPage() {

        Intent intent;
        if (rootPage.equalsIgnoreCase("FreeConnectActivity")) {

            int y = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
            if (y == 3) {
                intent = new Intent(PremiumActivity.this, PremiumConnectActivity.class);


            } else {
                intent = new Intent(PremiumActivity.this, FreeConnectActivity.class);

            }

        } else if (rootPage.equalsIgnoreCase("PremiumConnectActivity")) {
            int y = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
            if (y == 3) {

                intent = new Intent(PremiumActivity.this, PremiumConnectActivity.class);

            } else {
                intent = new Intent(PremiumActivity.this, FreeConnectActivity.class);

            }
        } else {
            intent = new Intent(PremiumActivity.this, SplashActivity.class);

        }
        // finish() removes this screen, so back from the target does not return here.
        startActivity(intent);
        finish();


    }

    /**
     * Layout click handler for the trial button.
     */
    public void startTrial(View view) {
        claimFreeTrial();
    }

    /**
     * Package-private static bridges. They give classes in this package, which cannot call the
     * private handlers, a way to reach them on a given activity instance.
     */
    static void handlePremiumResponse(PremiumActivity activity, ApiResponse apiResponse) {
        activity.handlePremiumResponse(apiResponse);
    }

    static void handleClaimTrailResponse(PremiumActivity activity, ApiResponse apiResponse) {
        activity.handleClaimTrailResponse(apiResponse);
    }

    static void handleInitResponse(PremiumActivity activity, ApiResponse apiResponse) {
        activity.handleInitResponse(apiResponse);
    }

    static void onCallDialogueOk(PremiumActivity activity, Dialog dialog, View view) {
        activity.onCallDialogueOk(dialog, view);
    }

    static void onClaimTrailDialogOk(PremiumActivity activity, Dialog dialog, View view) {
        activity.onClaimTrailDialogOk(dialog, view);
    }
}
