/*
 * Runs the app's launch screen: it finds a base URL for the backend, checks whether a tunnel is
 * already up, calls the init endpoint, stores the returned settings in UserDefaults and then opens
 * the next screen, possibly after an app-open ad. onCreate prepares the view models, the device id
 * and any hour-based proxy URL. onStart then signs in, anonymously if needed, and calls
 * getBaseURL, which leads to setConnector. The connector check, handled in handleConnectorResult
 * or SplashVpnConnector, leads either to the connected screen or to getDetailFromInitAPI, and each
 * failed init answer loops back through clearValues and getBaseURL. The retryCount and urlList
 * fields carry state across those rounds until the Retry label is shown.
 */
package app.noon.activity;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
import app.noon.admob.OpenAdCallback;
import app.noon.admob.OpenAdManager;
import app.noon.ang.api.repository.AppRepository;
import app.noon.ang.viewmodel.SplashViewModel;
import app.noon.ang.viewmodel.ViewModelProviderFactory;
import app.noon.model.CommonRequestModel;
import app.noon.networks.ApiResponse;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.viewModels.GetInitViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivitySplashBinding;
import app.noon.service.OpenVpnService;
import app.openconnect.core.VPNConnector;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Activity-wide settings store read by most methods; several methods create their own
     * UserDefaults instance instead and save through that one.
     */
    public UserDefaults defaults;
    public SplashViewModel splashViewModel;
    public GetInitViewModel initViewModel;
    private ActivitySplashBinding binding;
    private View view;
    private FirebaseAuth mAuth;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String link;
    /**
     * Delay for the final navigation post. getBaseURL sets it to 8000, 5000 or 3000 by tier, but
     * navigateToNextScreen sets it to 0 in both branches before posting.
     */
    public int delayMillis = 8000;
    /**
     * Counts URL rounds and init attempts: getDetailFromInitAPI and clearValues each add one, and
     * getBaseURL picks its tier from it. A value above 3 with no stored base URL ends in the Retry
     * label, and only RetryClickListener resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Set only on the OpenConnect path of setConnector; onPause stops its dialog and unbinds it.
     */
    private VPNConnector mConn;
    /**
     * Raw list filled from the Firestore field urlsArray and kept across rounds, so later tiers
     * pick a random entry from it instead of fetching the document again.
     */
    public List urlList = new ArrayList<>();
    /**
     * Set false once the app-open ad reports onShow; while it is still true, an onFailed callback
     * schedules another attempt through waitForAnotherLoader.
     */
    public boolean adNotYetShown = true;
    private Dialog dialogError;

    /**
     * Fetches the URL list asynchronously and returns an empty string at once, so callers must not
     * use the return value. The real result arrives in the success listener, which stores a random
     * entry as the base URL and continues with setConnector. A missing document or a failed fetch
     * only logs, and no further step of this flow runs from either.
     */
    private String getFirebaseUrlArray() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference urlsDocRef = db.collection("hardcodedUrls").document("urlsDoc");

        urlsDocRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            // Replaces the cached list wholesale with the document's array; the
                            // cast is unchecked, and pickRandomURL casts each entry to String when
                            // it reads it.
                            urlList = (List) documentSnapshot.get("urlsArray");
                            Log.wtf("-thisURL", "urlsArray: " + urlList.toString());
                            // pickRandomURL returns null for an empty array, and that value is
                            // what gets stored here.
                            defaults.setBase_url(pickRandomURL());
                            defaults.save();
                            // setConnector runs after the save, so the chosen URL is stored before
                            // the connector check leads on to init.
                            setConnector();
                        } else {
                            Log.wtf("-thisURL", "Document does not exist");
                        }
                    }
                })
                .addOnFailureListener(new UrlArrayFailureListener());
        return "";
    }


    /**
     * Runs after onCreate, so defaults, mAuth and the view models exist before getBaseURL uses
     * them. With no signed-in user, getBaseURL waits for the anonymous sign-in to succeed;
     * otherwise it runs at once and the uid is stored after it.
     */
    @Override
    public void onStart() {
        super.onStart();


        // Check auth on Activity start
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            Log.wtf("-this", "Null User");
            // signInAnonymously calls getBaseURL only on success; a failed sign-in leaves the
            // splash with no next step.
            signInAnonymously();
        } else {
            getBaseURL();
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            if (!StringChecker.isEmpty(currentUser.getUid())) {
                userDefaults.setFirebaseAuthUId(currentUser.getUid());
                userDefaults.save();
                if (userDefaults.isFirstTime()) {
                    userDefaults.setFirstTime(false);
                    userDefaults.save();
                }
            }
        }

        // Only logs the FCM token; storing it is left to getFirebaseToken, called from onCreate.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenCompleteListener());
    }


    /**
     * Chooses the screen after a successful init: value 3 from getIsFreeOrTrialOrPremium opens
     * PremiumConnectActivity, and any other value opens PostSplashActivity. The start is posted
     * through StartActivitiesRunnable, which also finishes the splash.
     */
    public final void navigateToNextScreen() {
        Intent intent;

        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
            delayMillis = 0;
        } else {
            delayMillis = 0;
            intent = new Intent(this, PostSplashActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);

        // new Handler() with no Looper argument binds to the calling thread's looper, so the
        // calling thread must have one.
        new Handler().postDelayed(new StartActivitiesRunnable(this, stackBuilder), delayMillis);
    }

    /**
     * Resets the stored base URL and proxy array so the next getBaseURL picks a fresh URL, and
     * counts the failed round. Example: after a first failed init, retryCount goes from 1 to 2,
     * which puts getBaseURL in its middle tier.
     */
    private void clearValues() {
        defaults.setBase_url("");
        defaults.setProxyArray("");
        defaults.save();
        retryCount++;
    }

    /**
     * Final step once retries run out: it clears the stored URL and proxy array through its own
     * UserDefaults instance and shows the Retry label, whose listener restarts at tier 0. It
     * changes a view, so it must run on the UI thread.
     */
    private void emptyBaseURL() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setBase_url("");
        defaults.setProxyArray("");
        defaults.save();
        binding.tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null for a null or empty list; the callers in getBaseURL check the size first.
     * Example: with three URLs, nextInt(3) yields 0, 1 or 2, each equally likely.
     */
    private String pickRandomURL() {
        if (urlList == null || urlList.size() == 0)
            return null;

        Random random = new Random();
        return (String) urlList.get(random.nextInt(urlList.size()));
    }


    /**
     * Clears the first-time flag, then checks whether a tunnel is already running. Without
     * OpenConnect it observes splashViewModel.isRunning through SplashObserver in mode 1; with
     * OpenConnect it creates a SplashVpnConnector, whose first update decides. Each call on the
     * first path registers one more observer on this activity.
     */
    private void setConnector() {
        if (defaults.isFirstTime()) {
            defaults.setFirstTime(false);
            defaults.save();
        }
        if(!Application.isOpenConnect) {
            splashViewModel.isRunning().observe(SplashActivity.this, new SplashObserver(this, 1));
        }else {
            mConn = new SplashVpnConnector(this, SplashActivity.this);
        }
    }

    /**
     * Acts only when the stored base URL is empty; a stored one goes straight to setConnector
     * whatever retryCount is. Each tier stores the request key and then either picks a random
     * cached URL or, with no cache, fetches the list and returns, leaving setConnector to the
     * Firestore callback.
     */
    private void getBaseURL() {
        Log.wtf("-thisRand", "getBaseURL called: " + retryCount);
        // Example of a full run: retryCount 0 picks a URL and the first init raises it to 1. A
        // failure makes clearValues raise it to 2, and tier two picks again. The second init makes
        // it 3, another failure makes it 4, and the final else branch shows Retry.
        if (StringChecker.isEmpty(defaults.getBase_url())) {
            if (retryCount == 0) {
                delayMillis = 8000;
                defaults.setRequestKey("YOUR_REQUEST_KEY");
                defaults.save();
                if (urlList.size() > 0) {
                    defaults.setBase_url(pickRandomURL());
                } else {
                    getFirebaseUrlArray();
                    return;
                }
            } else if (retryCount < 3) {
                delayMillis = 5000;
                defaults.setRequestKey("YOUR_REQUEST_KEY");
                defaults.save();
                if (urlList.size() > 0) {
                    defaults.setBase_url(pickRandomURL());
                } else {
                    getFirebaseUrlArray();
                    return;
                }
            } else if (retryCount == 3) {
                delayMillis = 3000;
                defaults.setRequestKey("YOUR_REQUEST_KEY");
                defaults.save();
                if (urlList.size() > 0) {
                    defaults.setBase_url(pickRandomURL());
                } else {
                    getFirebaseUrlArray();
                    return;
                }
            } else {
                emptyBaseURL();
                return;
            }
            // Saves the picked URL; this line is reached only when a cached URL was used, because
            // the Firestore paths return early.
            defaults.save();
        }
        setConnector();
    }

    /**
     * Builds the init request from stored values and device details, shows the progress bar, then
     * checks the stored base URL. An empty or malformed URL counts as a failed round: clearValues
     * then getBaseURL run, and no request is sent. A valid URL counts an attempt and hands the
     * model to initViewModel, whose response LiveData setupViewModels observes.
     */
    private void getDetailFromInitAPI() {
        Log.wtf("-this", "260 Splash getDetailFromInitAPI called");
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel model = new CommonRequestModel();
        model.setAction("init");
        model.setRequestKey(userDefaults.getRequestKey());
        model.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        model.setBrandName(getString(R.string.brandName).toLowerCase());
        model.setDeviceType(apiUtils.getDeviceType());
        model.setDevicePlatform(apiUtils.getDevicePlatform());
        model.setDeviceVersion(apiUtils.getDeviceVersion());
        model.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        model.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        // Filled from the same getAppVersion call as the app version above.
        model.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        model.setBrandCode(apiUtils.getBrandCode());

        binding.pbar.setVisibility(View.VISIBLE);


        if (StringChecker.isEmpty(userDefaults.getBase_url()) || !URLUtil.isValidUrl(userDefaults.getBase_url())) {
            clearValues();
            getBaseURL();
            return;
        }
        // Counted before the request is sent, so a failed answer followed by clearValues advances
        // retryCount by two per round.
        retryCount++;
        initViewModel.getInit(model);
    }

    /**
     * Stores the FCM token only when none is stored yet. A failed task is ignored, and a later
     * token does not overwrite the saved one here.
     */
    private void getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                        if (StringChecker.isEmpty(userDefaults.getFirebaseToken())) {
                            userDefaults.setFirebaseToken(token);
                            userDefaults.save();
                        }
                    }
                });
    }


    private void getInitObserveViewModel(GetInitViewModel viewModel) {
        // SplashObserver in mode 0 is bound to this activity's lifecycle, so it receives results
        // only while the activity is active.
        viewModel.getResponse().observe(this, new SplashObserver(this, 0));
    }

    /**
     * Used when a tunnel is already up. It logs app_start with is_connected true and opens
     * PremiumConnectActivity for value 3 or FreeConnectActivity otherwise, with no delay and no
     * init call, then finishes the splash.
     */
    private void gotoConnectedPage() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SplashActivity");
        bundle.putBoolean("is_connected", true);
        mFirebaseAnalytics.logEvent("app_start", bundle);
        Intent intent;
        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
        finish();
    }

    /**
     * Turns one init result into stored settings or a new URL round. A null result, an ERROR
     * status, a SUCCESS with an HTTP code other than 200, and an unreadable body or bad JSON each
     * log init_response with success false and proxy_list_size 0, then post clearValues and
     * getBaseURL. A 200 with a null body does nothing further.
     */
    private void handleInitResponse(ApiResponse apiResponse) {
        if (apiResponse != null) {
            switch (apiResponse.status) {
                case ERROR:
                    long currentTimeMillis2 = System.currentTimeMillis();
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("currentTimeMillis", currentTimeMillis2);
                    bundle2.putString("init_url", defaults.getBase_url());
                    bundle2.putBoolean("success", false);
                    bundle2.putString("error", apiResponse.error.getMessage());
                    bundle2.putFloat("proxy_list_size", 0);
                    mFirebaseAnalytics.logEvent("init_response", bundle2);
                    Log.wtf("-this", "663 Get Init Response : " + apiResponse.error.getMessage());
                    // Posted to the main looper so that clearValues and getBaseURL, which can
                    // reach emptyBaseURL and its view change, run on the UI thread whatever thread
                    // delivered the result.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.wtf("-this", " 673 Splash UI threadI am the UI thread");
                            clearValues();
                            getBaseURL();
                        }
                    });

                    break;
                case SUCCESS:
                    Log.wtf("-this", "Get Init Response Code : " + apiResponse.data.code());
                    // Non-200 codes are reported under the fixed error text "Json parsing error"
                    // and retried like the other failures.
                    if (apiResponse.data.code() != 200) {
                        long currentTimeMillis = System.currentTimeMillis();
                        Bundle bundle = new Bundle();
                        bundle.putLong("currentTimeMillis", currentTimeMillis);
                        bundle.putString("init_url", defaults.getBase_url());
                        bundle.putBoolean("success", false);
                        bundle.putString("error", "Json parsing error");
                        bundle.putFloat("proxy_list_size", 0);
                        mFirebaseAnalytics.logEvent("init_response", bundle);
                        Handler handler2 = new Handler(Looper.getMainLooper());
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.wtf("-this", " 302 Splash UI threadI am the UI thread");
                                clearValues();
                                getBaseURL();
                            }
                        });
                    } else {
                        try {
                            Response<ResponseBody> unwrappedResponse = apiResponse.data;
                            if (unwrappedResponse.body() != null) {
                                // An OkHttp ResponseBody can be consumed only once, so the text is
                                // read into responseText and every later step parses that string.
                                String responseText = unwrappedResponse.body().string();
                                if(getString(R.string.flavour).equalsIgnoreCase("development"))
                                    Log.wtf("-this", "Get init response body: " + responseText);
                                JSONObject response = new JSONObject(responseText);

                                // This local UserDefaults shadows the field for the rest of the
                                // block; all parsed settings go to it and are written by its save
                                // calls.
                                UserDefaults defaults = new UserDefaults(getApplicationContext());


                                defaults.setIsFullScreenFirstTimeShouldShow(false);


                                if (response.has("intPkBrandsStatusID"))
                                    defaults.setIntPkBrandsStatusID(response.getInt("intPkBrandsStatusID"));


                                // initPoolsArray is required: getJSONArray throws JSONException
                                // when it is missing, which goes to the catch block and a new URL
                                // round. A changed pool list clears the selected server to remove
                                // and the removal flag; an identical one sets the flag; an empty
                                // stored list touches neither.
                                if (!defaults.getServerListForCheck().isEmpty() && !defaults.getServerListForCheck().equalsIgnoreCase(response.getJSONArray("initPoolsArray").toString())) {
                                    defaults.setSelectedServerPositionForRemove(null);
                                    defaults.setRemovalOfServer(false);
                                }
                                if (!defaults.getServerListForCheck().isEmpty() && defaults.getServerListForCheck().equalsIgnoreCase(response.getJSONArray("initPoolsArray").toString())) {
                                    defaults.setRemovalOfServer(true);
                                }
                                // Stored after both comparisons, so they see the previous list.
                                defaults.setServerList(response.getJSONArray("initPoolsArray").toString());
                                if (response.has("userObj"))
                                    defaults.setUserObj(response.getString("userObj"));
                                if (response.has("expiryDate"))
                                    defaults.setExpiryDate(response.getString("expiryDate"));
                                if (response.has("isEligibleForTrial"))
                                    defaults.setEligibleForTrial(response.getBoolean("isEligibleForTrial"));
                                if (response.has("displayMainScreenBannerAdd"))
                                    defaults.setDisplayMainScreenBannerAdd(response.getBoolean("displayMainScreenBannerAdd"));

                                if (response.has("displayFullScreenAddOnStartup"))
                                    defaults.setDisplayFullScreenAddOnStartup(response.getBoolean("displayFullScreenAddOnStartup"));
                                if (response.has("displayFullScreenAddOnDisconnect"))
                                    defaults.setDisplayFullScreenAddOnDisconnect(response.getBoolean("displayFullScreenAddOnDisconnect"));
                                if (response.has("startupFullScreenAdType"))
                                    defaults.setStartupFullScreenAdType(response.getInt("startupFullScreenAdType"));
                                if (response.has("disconnectFullScreenAdType"))
                                    defaults.setDisconnectFullScreenAdType(response.getInt("disconnectFullScreenAdType"));
                                // The SKU comes from purchaseObj.productID only when the value is
                                // 3 and both purchaseObj and productID are present; every other
                                // case stores an empty SKU.
                                if (response.has("isFreeOrTrialOrPremium")) {
                                    int isFreeOrTrialOrPremium = response.getInt("isFreeOrTrialOrPremium");
                                    defaults.setIsFreeOrTrialOrPremium(isFreeOrTrialOrPremium);
                                    if (isFreeOrTrialOrPremium == 3 && response.has("purchaseObj")) {
                                        JSONObject obj = (JSONObject) response.get("purchaseObj");
                                        if (obj.has("productID")) {
                                            String productID = obj.getString("productID");
                                            defaults.setSku(productID);
                                            Log.wtf("-this", " init SKU : " + productID);
                                        } else {
                                            defaults.setSku("");
                                        }
                                    } else {
                                        defaults.setSku("");
                                    }
                                } else {
                                    defaults.setSku("");
                                }
                                if (response.has("displayMenuScreenBannerAd"))
                                    defaults.setDisplayMenuScreenBannerAd(response.getBoolean("displayMenuScreenBannerAd"));
                                if (response.has("displayOnTapMyAccountInterstitialAd"))
                                    defaults.setDisplayOnTapMyAccountInterstitialAd(response.getBoolean("displayOnTapMyAccountInterstitialAd"));
                                if (response.has("displayOnTapFaqsInterstitialAd"))
                                    defaults.setDisplayOnTapFaqsInterstitialAd(response.getBoolean("displayOnTapFaqsInterstitialAd"));
                                if (response.has("displayOnTapSpeedtestInterstitialAd"))
                                    defaults.setDisplayOnTapSpeedtestInterstitialAd(response.getBoolean("displayOnTapSpeedtestInterstitialAd"));
                                if (response.has("displayOnTapShareWithFriendsInterstitialAd"))
                                    defaults.setDisplayOnTapShareWithFriendsInterstitialAd(response.getBoolean("displayOnTapShareWithFriendsInterstitialAd"));
                                if (response.has("displayOnTapSplitTunnelInterstitialAd"))
                                    defaults.setDisplayOnTapSplitTunnelInterstitialAd(response.getBoolean("displayOnTapSplitTunnelInterstitialAd"));
                                if (response.has("displayInfoScreenBannerAdd"))
                                    defaults.setDisplayInfoScreenBannerAdd(response.getBoolean("displayInfoScreenBannerAdd"));
                                if (response.has("displayBuyPremiumScreenBannerAdd"))
                                    defaults.setDisplayBuyPremiumScreenBannerAdd(response.getBoolean("displayBuyPremiumScreenBannerAdd"));
                                if (response.has("displayFullScreenAdd"))
                                    defaults.setDisplayFullScreenAdd(response.getBoolean("displayFullScreenAdd"));
                                if (response.has("disconnectVpnSessionOnIncompleteAdd"))
                                    defaults.setDisconnectVpnSessionOnIncompleteAdd(response.getBoolean("disconnectVpnSessionOnIncompleteAdd"));
                                if (response.has("intPkDeviceID"))
                                    defaults.setIntPkDeviceID("" + response.getInt("intPkDeviceID"));
                                if (response.has("displayPinScreen"))
                                    defaults.setDisplayPinScreen(response.getBoolean("displayPinScreen"));
                                if (response.has("displayShareScreen"))
                                    defaults.setDisplayShareScreen(response.getBoolean("displayShareScreen"));
                                if (response.has("displaySpeedtestScreen"))
                                    defaults.setDisplaySpeedtestScreen(response.getBoolean("displaySpeedtestScreen"));
                                if (response.has("displayPinScreenBannerAd"))
                                    defaults.setDisplayPinScreenBannerAd(response.getBoolean("displayPinScreenBannerAd"));
                                if (response.has("displayShareScreenBannerAd"))
                                    defaults.setDisplayShareScreenBannerAd(response.getBoolean("displayShareScreenBannerAd"));
                                if (response.has("displaySpeedtestScreenBannerAd"))
                                    defaults.setDisplaySpeedtestScreenBannerAd(response.getBoolean("displaySpeedtestScreenBannerAd"));
                                if (response.has("tapDelayOfPinScreenButtonMillis"))
                                    defaults.setTapDelayOfPinScreenButtonMillis(response.getInt("tapDelayOfPinScreenButtonMillis"));
                                if (response.has("tapDelayOfShareScreenButtonMillis"))
                                    defaults.setTapDelayOfShareScreenButtonMillis(response.getInt("tapDelayOfShareScreenButtonMillis"));
                                if (response.has("tapDelayOfSpeedtestScreenButtonMillis"))
                                    defaults.setTapDelayOfSpeedtestScreenButtonMillis(response.getInt("tapDelayOfSpeedtestScreenButtonMillis"));
                                if (response.has("speedTestScreenBrowserUrl"))
                                    defaults.setSpeedTestScreenBrowserUrl(response.getString("speedTestScreenBrowserUrl"));
                                if (response.has("displayRewardAdScreen"))
                                    defaults.setDisplayRewardAdScreen(response.getBoolean("displayRewardAdScreen"));
                                if (response.has("enforceToCompleteRewardAd"))
                                    defaults.setEnforceToCompleteRewardAd(response.getBoolean("enforceToCompleteRewardAd"));

                                if (response.has("displayFullScreenAdOnCountrySelect"))
                                    defaults.setDisplayFullScreenAdOnCountrySelect(response.getBoolean("displayFullScreenAdOnCountrySelect"));
                                if (response.has("displayFullScreenAdOnConnect"))
                                    defaults.setDisplayFullScreenAdOnConnect(response.getBoolean("displayFullScreenAdOnConnect"));
                                if (response.has("displayOnReOpenInterstitialAd"))
                                    defaults.setDisplayOnReOpenInterstitialAd(response.getBoolean("displayOnReOpenInterstitialAd"));
                                if (response.has("connectFullScreenAdType"))
                                    defaults.setConnectFullScreenAdType(response.getInt("connectFullScreenAdType"));
                                // Applied before splitTunnelPolicy is read, so a
                                // displaySplitTunnelButton inside that policy overrides this
                                // top-level value.
                                if (response.has("displaySplitTunnelButton"))
                                    defaults.setDisplaySplitTunnelButton(response.getBoolean("displaySplitTunnelButton"));
                                if (response.has("displayFaqsScreenBannerAd"))
                                    defaults.setDisplayFaqsScreenBannerAd(response.getBoolean("displayFaqsScreenBannerAd"));


                                if (response.has("splitTunnelPolicy")) {
                                    JSONObject splitTunnelPolicy = (JSONObject) response.get("splitTunnelPolicy");
                                    if (splitTunnelPolicy.has("allowToChangeSplitTunnelSettings"))
                                        defaults.setAllowToChangeSplitTunnelSettings(splitTunnelPolicy.getBoolean("allowToChangeSplitTunnelSettings"));
                                    if (splitTunnelPolicy.has("enforceSplitTunnelPolicy"))
                                        defaults.setEnforceSplitTunnelPolicy(splitTunnelPolicy.getBoolean("enforceSplitTunnelPolicy"));
                                    if (splitTunnelPolicy.has("allowAllAppsInSplitTunnelExcept"))
                                        defaults.setAllowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("allowAllAppsInSplitTunnelExcept").toString());
                                    if (splitTunnelPolicy.has("disallowAllAppsInSplitTunnelExcept"))
                                        defaults.setDisallowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("disallowAllAppsInSplitTunnelExcept").toString());
                                    if (splitTunnelPolicy.has("blackListedApps"))
                                        defaults.setBlackListedApps(splitTunnelPolicy.getJSONArray("blackListedApps").toString());
                                    if (splitTunnelPolicy.has("displaySplitTunnelButton"))
                                        defaults.setDisplaySplitTunnelButton(splitTunnelPolicy.getBoolean("displaySplitTunnelButton"));
                                    if (splitTunnelPolicy.has("keepAliveApiCallDelayMS"))
                                        defaults.setKeepAliveApiCallDelayMS(splitTunnelPolicy.getInt("keepAliveApiCallDelayMS"));
                                }

                                // The proxy array is saved first, then read back as a list through
                                // Application.getInstance().defaults and indexed by the current
                                // hour. Example: at 14:20 with 24 entries the base URL becomes
                                // entry 14; with 10 entries nothing changes, since the size must
                                // exceed the hour.
                                if (response.has("proxyArray")) {
                                    defaults.setProxyArray(response.getJSONArray("proxyArray").toString());
                                    defaults.save();
                                    int currentHourIn24Format = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > currentHourIn24Format) {
                                        defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(currentHourIn24Format));
                                    }
                                }

                                // Always written: the top-level value when present, otherwise 4500
                                // ms.
                                if (response.has("keepAliveApiCallDelayMS"))
                                    defaults.setKeepAliveApiCallDelayMS(response.getInt("keepAliveApiCallDelayMS"));
                                else
                                    defaults.setKeepAliveApiCallDelayMS(4500);

                                if (response.has("userRequestSourceIPv4"))
                                    defaults.setUserRequestSourceIPv4(response.getString("userRequestSourceIPv4"));

                                if (response.has("useSsOnly")) {
                                    defaults.setUseSsOnly(response.getBoolean("useSsOnly"));
                                }

                                // One save commits every setting parsed above, including any
                                // hour-picked base URL.
                                defaults.save();


                                long currentTimeMillis = System.currentTimeMillis();
                                Bundle bundle = new Bundle();
                                bundle.putLong("currentTimeMillis", currentTimeMillis);
                                bundle.putString("init_url", defaults.getBase_url());
                                bundle.putBoolean("success", true);
                                bundle.putString("error", "");
                                // The success event records the final base URL and the proxy list
                                // size, while the failure events record 0.
                                bundle.putFloat("proxy_list_size", defaults.getProxyArrayList().size());
                                mFirebaseAnalytics.logEvent("init_response", bundle);

                                // Value 3 skips the ad and navigates at once; any other value goes
                                // through loadOpenAppAd first.
                                if (defaults.getIsFreeOrTrialOrPremium() == 3)
                                    navigateToNextScreen();
                                else
                                    loadOpenAppAd();
                            }
                        } catch (IOException | JSONException ex) {
                            // IOException from reading the body and JSONException from a missing
                            // required key or a wrong type both end here and start a new URL round
                            // like the other failures.
                            ex.printStackTrace();
                            Log.wtf("-this", "650 Exception " + ex.getMessage());
                            long currentTimeMillis = System.currentTimeMillis();
                            Bundle bundle = new Bundle();
                            bundle.putLong("currentTimeMillis", currentTimeMillis);
                            bundle.putString("init_url", defaults.getBase_url());
                            bundle.putBoolean("success", false);
                            bundle.putString("error", ex.getMessage());
                            bundle.putFloat("proxy_list_size", 0);
                            mFirebaseAnalytics.logEvent("init_response", bundle);
                            Handler handler2 = new Handler(Looper.getMainLooper());
                            handler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.wtf("-this", " 302 Splash UI threadI am the UI thread");
                                    clearValues();
                                    getBaseURL();
                                }
                            });

                        }
                    }
                    break;
            }
        } else {
            // A null result is reported as "Backend Error Null Response" and retried the same way.
            Log.wtf("-this", "675 Exception ");
            long currentTimeMillis = System.currentTimeMillis();

            Bundle bundle = new Bundle();
            bundle.putLong("currentTimeMillis", currentTimeMillis);
            bundle.putString("init_url", defaults.getBase_url());
            bundle.putBoolean("success", false);
            bundle.putString("error", "Backend Error Null Response");
            bundle.putFloat("proxy_list_size", 0);
            mFirebaseAnalytics.logEvent("init_response", bundle);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.wtf("-this", " 685 Splash UI threadI am the UI thread");
                    clearValues();
                    getBaseURL();
                }
            });

        }
    }

    /**
     * Shows the app-open ad if OpenAdManager has one. Showing clears adNotYetShown, and dismissal
     * navigates on. A failure before any show waits 4000 ms through waitForAnotherLoader for
     * another attempt; a failure after a show does nothing.
     */
    private void invokeLoadOpenAppAd() {
        OpenAdManager manager = OpenAdManager.getInstance(Application.getInstance());
        manager.showAdIfAvailable(this, new OpenAdCallback() {
            @Override
            public void onShow() {
                adNotYetShown = false;
            }

            @Override
            public void onFailed() {
                if (adNotYetShown) {
                    waitForAnotherLoader();
                }
            }

            @Override
            public void onDismiss() {
                navigateToNextScreen();
            }
        });
    }

    /**
     * Reruns the connector check without changing retryCount or the stored URL.
     */
    public void buttonTempClicked(View view) {
        setConnector();
    }

    /**
     * Receives whether a tunnel is running. If so, it clears Application.isOpenConnect, marks the
     * app connected, stops the broadcast listening begun in setupViewModels and opens the
     * connected screen. If not, it marks the app disconnected and requests init.
     */
    private void handleConnectorResult(Boolean isRunning){
        if (isRunning) {
            Application.isOpenConnect = false;
            Application.getInstance().isConnected = true;
            splashViewModel.stopListenBroadcast();
            gotoConnectedPage();
        } else {
            Application.getInstance().isConnected = false;
            getDetailFromInitAPI();
        }

    }


    /**
     * Order matters here: setupViewModels registers the init observer before onStart can trigger a
     * request, and the version check clears the stored URL before the hourly proxy pick may set a
     * new one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        Window window = this.getWindow();
        defaults = new UserDefaults(getApplicationContext());
        mAuth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        long currentTimeMillis = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTimeMillis", currentTimeMillis);
        mFirebaseAnalytics.logEvent("splash_started", bundle);
        setupViewModels();


        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            // After an app update the stored base URL and proxy array are dropped and the new
            // version code is stored, so the first round starts from URL selection unless the
            // hourly proxy pick below sets a URL.
            if (versionCode != defaults.getVersionCode()) {
                defaults.setBase_url("");
                defaults.setProxyArray("");
                defaults.setVersionCode(versionCode);
                defaults.save();
            }
            Log.wtf("-this", "121 Version code  : " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.wtf("-this", "121 Version code Exception  : " + e.getMessage());
        }
// Get the current system time
        Calendar calendar = Calendar.getInstance();

// Get the time in 24-hour format
        int currentHourIn24Format = calendar.get(Calendar.HOUR_OF_DAY);
        Log.wtf("-this", "132 currentHourIn24Format  : " + currentHourIn24Format);
        // Same hour-indexed pick as after init: at 09:xx a proxy list of 12 entries gives entry 9,
        // while a list of 9 or fewer entries leaves the stored URL alone.
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > currentHourIn24Format) {
            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(currentHourIn24Format));
            defaults.save();
        }


        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                link = getIntent().getExtras().getString("extra_key");
                getIntent().getExtras().clear();
            }
        }

        // Setting the status bar color requires dropping the translucent flag and enabling
        // system-bar background drawing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // The listener restarts URL selection from a clean counter; the label is visible only
        // after emptyBaseURL.
        binding.tvRetry.setOnClickListener(new RetryClickListener(this));

        // Runs before onStart or setConnector clears the first-time flag, so it happens once per
        // install. The id is the digits of randomPrefix (0 to 30), the current millis and
        // randomSuffix + 40 (40 to 70). Example: randomPrefix = 7, millis 1234567890123 and
        // randomSuffix = 5 give 7123456789012345, at most 17 digits, which fits in a long.
        if (defaults.isFirstTime()) {
            long installTimeMillis = System.currentTimeMillis();
            // Install time is kept in whole seconds, so 1234567890123 ms gives 1234567890.
            long seconds = installTimeMillis / 1000;
            Random random1 = new Random();
            int randomPrefix = random1.nextInt(31);
            Random random2 = new Random();
            int randomSuffix = random2.nextInt(31);

            // Device id is the digits of random, timestamp and random concatenated
            Long deviceId = Long.valueOf("" + randomPrefix + installTimeMillis + (randomSuffix + 40));
            defaults.setFirebaseDeviceID(deviceId);
            defaults.setInstallUnixTime(seconds);
            defaults.save();
        }


        ApiUtils apiUtils = new ApiUtils();
        binding.tvVersion.setText("Version : " + apiUtils.getAppVersion(this));
        // Runs last in onCreate, and its result arrives asynchronously; it does not block the URL
        // round that onStart starts.
        getFirebaseToken();
    }

    /**
     * The init view model uses the default factory, and the splash view model uses a factory
     * holding an AppRepository. Broadcast listening starts here and stops in handleConnectorResult
     * once a running tunnel is found.
     */
    public void setupViewModels() {
        initViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        getInitObserveViewModel(initViewModel);
        AppRepository repository = new AppRepository();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(getApplication(), repository);
        splashViewModel = new ViewModelProvider(this, factory).get(SplashViewModel.class);
        splashViewModel.startListenBroadcast();
    }

    @Override
    public final void onPause() {
        // Stops any dialog held by the connector and unbinds it whenever the splash leaves the
        // foreground, including when it finishes after navigation.
        if (mConn != null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();
    }

    /**
     * Both a failed ad and a dismissed ad call navigateToNextScreen; showing the ad does nothing
     * extra.
     */
    private void showOpenAdAndNavigate() {
        OpenAdManager manager = OpenAdManager.getInstance(Application.getInstance());
        manager.showAdIfAvailable(this, new OpenAdCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onFailed() {
                navigateToNextScreen();
            }

            @Override
            public void onDismiss() {
                navigateToNextScreen();
            }
        });
    }

    private void loadOpenAppAd() {
        // Waits 4000 ms, then runs SplashRunnable in mode 1 on the calling thread's looper.
        new Handler().postDelayed(new SplashRunnable(this, 1), 4000);
    }

    private void waitForAnotherLoader() {
        // Same 4000 ms wait, with SplashRunnable in mode 0; called when an ad fails before it was
        // shown.
        new Handler().postDelayed(new SplashRunnable(this, 0), 4000);
    }

    private void signInAnonymously() {
        // The listener is bound to this activity, so Play services drops it if the activity stops
        // first. On success it stores the new uid when it is non-empty and starts getBaseURL.
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                            if (!StringChecker.isEmpty(user.getUid())) {
                                userDefaults.setFirebaseAuthUId(user.getUid());
                                userDefaults.save();
                            }
                            getBaseURL();
                        }
                    }
                });
    }

    /**
     * Package-private static bridges let code elsewhere in this package reach these private
     * methods with an explicit activity.
     */
    static void handleInitResponse(SplashActivity activity, ApiResponse apiResponse) {
        activity.handleInitResponse(apiResponse);
    }

    static void handleConnectorResult(SplashActivity activity, Boolean isRunning) {
        activity.handleConnectorResult(isRunning);
    }

    static void invokeLoadOpenAppAd(SplashActivity activity) {
        activity.invokeLoadOpenAppAd();
    }

    static void showOpenAdAndNavigate(SplashActivity activity) {
        activity.showOpenAdAndNavigate();
    }

    /**
     * Opens the next screen and closes the splash, so Back does not return to it.
     */
    static class StartActivitiesRunnable implements Runnable {
        private final SplashActivity activity;
        private final TaskStackBuilder stackBuilder;

        StartActivitiesRunnable(SplashActivity activity, TaskStackBuilder stackBuilder) {
            this.activity = activity;
            this.stackBuilder = stackBuilder;
        }

        @Override
        public void run() {
            // The stack starts before finish, so the task still has the new activity when the
            // splash closes.
            stackBuilder.startActivities();
            activity.finish();
        }
    }

    /**
     * Logs a failed urlsDoc fetch and nothing else, so that path leaves the splash with no next
     * step.
     */
    static class UrlArrayFailureListener implements OnFailureListener {
        @Override
        public void onFailure(@NonNull Exception e) {
            Log.wtf("-thisURL", "urlsArray failed: " + e.getMessage());
        }
    }

    /**
     * Logs the token when the task succeeds, or "not available" otherwise; it stores nothing.
     */
    static class FirebaseTokenCompleteListener implements OnCompleteListener<String> {
        @Override
        public void onComplete(@NonNull Task<String> task) {
            Log.wtf("-this", "Firebase token " + (task.isSuccessful() ? task.getResult() : "not available"));
        }
    }

    /**
     * Retry starts URL selection again from the first tier.
     */
    static class RetryClickListener implements View.OnClickListener {
        private final SplashActivity activity;

        RetryClickListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Hiding the label first means it reappears only if this new round also runs out in
            // emptyBaseURL.
            view.setVisibility(View.GONE);
            activity.retryCount = 0;
            // Because emptyBaseURL cleared the stored URL, getBaseURL re-enters tier 0 with the
            // 8000 ms delay and picks from the cached list or fetches it again.
            activity.getBaseURL();
        }
    }

    /**
     * On the OpenConnect path: the first service update tells whether the tunnel already runs,
     * which leads to the connect screen; otherwise init is requested.
     */
    static class SplashVpnConnector extends VPNConnector {
        private final SplashActivity activity;
        /**
         * Set on the first onUpdate, so later service updates are ignored and only one of the two
         * screens is opened.
         */
        private boolean decided;

        SplashVpnConnector(Context context, SplashActivity activity) {
            super(context, true);
            this.activity = activity;
        }

        @Override
        public void onUpdate(OpenVpnService service) {
            if (decided) {
                return;
            }
            decided = true;
            // A connection state of exactly 5 counts as connected; every other value leads to
            // init.
            boolean connected = service.getConnectionState() == 5;
            // Both outcomes start activities or touch views, so the decision is moved to the UI
            // thread.
            activity.runOnUiThread(() -> {
                Application.getInstance().isConnected = connected;
                if (connected) {
                    activity.gotoConnectedPage();
                } else {
                    activity.getDetailFromInitAPI();
                }
            });
        }
    }
}
