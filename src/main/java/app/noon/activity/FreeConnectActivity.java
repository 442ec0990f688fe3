/*
 * Drives the free-tier connect screen: one button starts or stops either an OpenConnect session or
 * a Shadowsocks session run through the V2Ray service, chosen by isUseSsOnly and remembered in
 * Application.isOpenConnect. A connect tap asks the backend through a view model, and the LiveData
 * replies reach handleStandardResponse, handleRewardedResponse or handleSsNodeResponse, which
 * store node details in UserDefaults and then schedule the connect ad or save a Shadowsocks config
 * and start the service. Status comes back through OpenConnectListener into updateOpenConnectUI or
 * through ConnectViewModel observers, and both set the isConnected and isConnecting flags that
 * setupView draws.
 */
package app.noon.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
import app.noon.admob.AdsManager;
import app.noon.admob.OpenAdCallback;
import app.noon.ang.api.repository.AppRepository;
import app.noon.ang.dto.EConfigType;
import app.noon.ang.dto.ServerConfig;
import app.noon.ang.dto.V2rayConfig;
import app.noon.ang.service.V2RayServiceManager;
import app.noon.ang.util.AngConfigManager;
import app.noon.ang.util.MmkvManager;
import app.noon.ang.util.Utils;
import app.noon.ang.viewmodel.ConnectViewModel;
import app.noon.ang.viewmodel.ViewModelProviderFactory;
import app.noon.fragment.DrawerFragment;
import app.noon.model.CommonRequestModel;
import app.noon.model.Server;
import app.noon.networks.ApiResponse;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.service.OpenVpnService;
import app.noon.viewModels.GetGSSNodeViewModel;
import app.noon.viewModels.RewardedVpnUserPassViewModel;
import app.noon.viewModels.StandardVpnUserPassViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityFreeConnectBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.VPNConnector;
import app.utils.AdsAndPopupInfo;
import app.utils.CommonUtils;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FreeConnectActivity extends BaseActivity implements DrawerFragment.DrawerListener{

    /**
     * Connector to the OpenConnect service, created on each resume while Application.isOpenConnect
     * is set and unbound in onPause. While it or its service is null, checkConnectionState reports
     * false and updateOpenConnectUI and stopOpenConnectService do nothing.
     */
    private VPNConnector mConn;
    /**
     * Set in onCreate before any event is logged; the static getter below hands it to
     * DisconnectAdLoadCallback.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private AdsAndPopupInfo adsAndPopupInfo;

    /**
     * Inflated first in onCreate; every view change in this class goes through it, so nothing that
     * touches the UI may run before that.
     */
    private ActivityFreeConnectBinding binding;
    /**
     * Root of the binding; showSnackbar anchors its snackbars to it.
     */
    private View view;
    /**
     * Instance made in onCreate and read by updateOpenConnectUI, the ad loaders and the error
     * branches of handleStandardResponse; most other methods build their own local UserDefaults
     * over the application context instead.
     */
    public UserDefaults userDefaults;

    /**
     * Tier of the last getServerInfo request: true for the standard user-pass call, false for the
     * premium one.
     */
    private boolean Standard = false;
    /**
     * Together with isConnecting this is the whole screen state setupView draws; isConnected is
     * checked first, so when both are true the screen shows Connected.
     */
    private boolean isConnected = false;
    /**
     * True from a connect tap until a reply, failure or status change resolves it.
     * updateOpenConnectUI uses it to tell a connection started here, whose latency is logged, from
     * one found already running.
     */
    private boolean isConnecting = false;
    /**
     * Wall-clock millis taken when a backend request starts; finResponseDelay is zeroed at the
     * same moment and stamped when credentials arrive. Example: start 10000 and reply 10450 store
     * a request delay of 450 ms.
     */
    private long initResponseDelay = 0;
    private long finResponseDelay = 0;

    private boolean onResumed = false;
    public StandardVpnUserPassViewModel standardVpnViewModel;
    public RewardedVpnUserPassViewModel rewardedVpnViewModel;
    public GetGSSNodeViewModel gssNodeViewModel;
    public ConnectViewModel connectViewModel;
    // One instance, so each resume observes it once: observing it again does nothing.
    private final Observer<Boolean> connectedStatusObserver = isRunning -> applyConnectedStatus(isRunning);

    /**
     * Counts connect attempts to space out the connect interstitial; see
     * showFullscreenAdsOnConnectVPN for the cycle.
     */
    private int onConnectTapCount = 0;
    /**
     * Set when a disconnect follows a session of at least 150000 ms and cleared once the
     * disconnect ad opens. While set, and with both disconnect-ad settings on, the Disconnected
     * state redraws the screen only after 3 s.
     */
    private boolean showDisConnectAd = false;
    /**
     * Server of the latest getServerInfo request, used as the server field of analytics events.
     * Starting as an empty Server keeps getDisplayString calls before the first request off a null
     * reference.
     */
    public Server selectedServer = new Server();
    /**
     * Filled by loadFullScreenAdsForConnect; this class only reads it to report connect_ad_loaded
     * when the button is tapped.
     */
    public InterstitialAd connectInterstitialAd;
    /**
     * Holds a disconnect interstitial that was preloaded or loaded on demand. The show callbacks
     * clear it when the ad opens, and showFullscreenAdsOnDisconnect starts a new load whenever it
     * is null.
     */
    public InterstitialAd disconnectInterstitialAd;
    /**
     * In-flight flag for loadFullScreenAdsForDisconnect so a second call does not start a parallel
     * preload; both of its load callbacks reset it. The on-demand load in
     * showFullscreenAdsOnDisconnect neither checks nor sets it.
     */
    public boolean isLoadingDisconnectAd = false;
    public static final String TAG = "-this";
    /**
     * Native ad held by the Application object when this activity is constructed; setupAdView
     * shows it only when it is not null.
     */
    public final NativeAd nativeAd = Application.getInstance().getNativeAd();

    /**
     * Fixed key under which saveServer stores the Shadowsocks config, so each save replaces the
     * previous one.
     */
    public final String editGuid = "SHADOWSOCKS";
    /**
     * Key-value stores opened in multi-process mode so other processes of the app can read the
     * same values. mainStorage holds SELECTED_SERVER, which startv2Ray checks, and settingsStorage
     * holds pref_mode and pref_speed_enabled.
     */
    private MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private MMKV settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);

    /**
     * VPN consent dialog launcher, registered as a field because activity-result launchers must be
     * registered before the activity starts. Only RESULT_OK goes on to startv2Ray; a refused
     * dialog starts nothing and changes no flag.
     */
    private ActivityResultLauncher<Intent> requestPermission =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Log.wtf(TAG, "Permission Result : " + result);
                if (result.getResultCode() == RESULT_OK) {
                    Log.wtf(TAG, "Permission Granted");
                    startv2Ray();
                }
            });

    /**
     * Armed by the first back press and disarmed 2000 ms later; a second press inside that window
     * leaves to the home screen.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Static bridges that let the helper classes of this package, such as SetupViewRunnable,
     * OpenConnectListener, NotificationPermissionCallback and the disconnect ad callbacks, reach
     * private members of a given activity instance.
     */
    public static void callSetupView(FreeConnectActivity activity) {
        activity.setupView();
    }

    public static FirebaseAnalytics getFirebaseAnalytics(FreeConnectActivity activity) {
        return activity.mFirebaseAnalytics;
    }

    public static void clearShowDisconnectAd(FreeConnectActivity activity) {
        activity.showDisConnectAd = false;
    }

    public static ActivityFreeConnectBinding getBinding(FreeConnectActivity activity) {
        return activity.binding;
    }

    public static void callUpdateOpenConnectUI(FreeConnectActivity activity) {
        activity.updateOpenConnectUI();
    }

    /**
     * Each observer below is bound to this activity's lifecycle, so replies are delivered only
     * while it is at least started, a reply that arrives while stopped is delivered on the next
     * start, and the observer is dropped when the activity is destroyed.
     */
    private void getStandardVPNObserveViewModel(StandardVpnUserPassViewModel standardVPNUserPassViewModel){
        standardVPNUserPassViewModel.getResponse().observe(this, apiResponse -> handleStandardResponse(apiResponse));
    }

    private void getRewardedVPNObserveViewModel(RewardedVpnUserPassViewModel rewardedVPNUserPassViewModel) {
        rewardedVPNUserPassViewModel.getResponse().observe(this, apiResponse -> handleRewardedResponse(apiResponse));
    }

    private void getSSNodeObserveViewModel(GetGSSNodeViewModel model) {
        model.getResponse().observe(this, apiResponse -> handleSsNodeResponse(apiResponse));
    }

    /**
     * Opens the location picker and finishes this screen, so coming back builds a fresh instance
     * whose connection flags start false and are rebuilt from the service status.
     */
    private void goToLocationPage(){
        startActivity(new Intent(this, LocationActivity.class));
        finish();
    }

    /**
     * This and the drawer targets below log a click event to analytics first, then open their page
     * and finish this screen.
     */
    private void goToPrivacyPolicy(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("privacy_policy_clicked", bundle);

        startActivity(new Intent(this, PrivacyPolicyActivity.class));
        finish();
    }

    private void goToReportIssue(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("report_issue_clicked", bundle);

        startActivity(new Intent(this, ReportIssueActivity.class));
        finish();
    }

    private void goToFAQ(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("faq_clicked", bundle);

        startActivity(new Intent(this, FAQActivity.class));
        finish();
    }

    private void goToAboutPage(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("about_us_clicked", bundle);


        startActivity(new Intent(this, AboutActivity.class));
        finish();
    }

    /**
     * Opens the system chooser with a plain-text recommendation and store link; any failure to
     * start it is swallowed, so the tap just does nothing.
     */
    private void shareApp(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("share_us_clicked", bundle);

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Noon VPN");
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=app.noon.vpn";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share via"));
        } catch(Exception ignored) {
        }
    }

    /**
     * Opens the store page from R.string.playstore_url. Unlike the other drawer targets it keeps
     * this screen open, and a failure is only printed.
     */
    private void goToLikePage(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("like_us_clicked", bundle);

        try {
            Intent showUrl = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.playstore_url)));
            startActivity(showUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goToMyAccount(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("my_account_clicked", bundle);

        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }

    /**
     * Stamps and saves the connection start time before anything else, logs
     * vpn_connection_initiated, then starts GrantPermissionsActivity with the profile UUID string
     * in the extra named by the package name plus ".UUID".
     */
    private void startOpenConnectVPN(VpnProfile profile){
        userDefaults.setInitConnectionInMillis(System.currentTimeMillis());
        userDefaults.save();

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        bundle.putString("username", userDefaults.getUserName());
        bundle.putString("server", "" + selectedServer.getDisplayString());
        bundle.putString("profile", profile.mName);
        mFirebaseAnalytics.logEvent("vpn_connection_initiated", bundle);

        Intent intent = new Intent(this, GrantPermissionsActivity.class);
        intent.putExtra(getPackageName() + ".UUID", profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Chooses the server whose flag is shown. It starts from the entry at the selected index, then
     * replaces it with the last entry whose place number equals the stored list position; for
     * example place numbers 3, 7, 7 with position 7 pick index 2. A blank or AUTO display string,
     * or any exception such as an index past the end of the list, shows the world icon.
     */
    private void setLocation(){
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        try {

            ArrayList<Server> serverArrayList = userDefaults.getServerList();
            Server server = serverArrayList.get(userDefaults.getSelectedServerPosition());
            for (int i = 0; i < serverArrayList.size(); i++) {
                if (serverArrayList.get(i).getListPlaceNumber() == userDefaults.getServerListPosition()) {
                    server = serverArrayList.get(i);
                }
            }

            if (!StringChecker.isEmpty(server.getDisplayString())) {
                if(!server.getDisplayString().equalsIgnoreCase("AUTO")){
                    Glide.with(this)
                            .load(server.getFlagImageUrl())
                            .apply(RequestOptions.circleCropTransform())
                            .into(binding.ivLocation);
                }else {
                    binding.ivLocation.setImageResource(R.drawable.world);

                }

            }else {
                binding.ivLocation.setImageResource(R.drawable.world);
            }
        }catch (Exception e){
            e.printStackTrace();
            binding.ivLocation.setImageResource(R.drawable.world);
        }
    }

    /**
     * Appends the current list position to the saved removal list, starting a new list when none
     * is stored. Positions are not de-duplicated, so confirming the maintenance dialog twice for
     * one server stores it twice.
     */
    private void setRemovalOfThisServerInfuture(){
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        int currentServerListPosition = userDefaults.getServerListPosition();
        ArrayList<Integer> removalPositions = new ArrayList<>();

        if(userDefaults.getSelectedServerPositionForRemove() != null){
            removalPositions = userDefaults.getSelectedServerPositionForRemove();
        }

        removalPositions.add(currentServerListPosition);
        userDefaults.setSelectedServerPositionForRemove(removalPositions);
        userDefaults.save();
    }

    /**
     * Shows the native ad in flNativeAd only when the app has an ad request, the main-screen
     * banner setting is on and the native ad exists; any exception is logged and the slot is left
     * as it is.
     */
    private void setupAdView(){
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());

            if (Application.getInstance().adRequest!=null) {
                if (userDefaults.getDisplayMainScreenBannerAdd()) {
                    Log.wtf(TAG+"Native", " native Ad called : "+ getString(R.string.homeNativeNoonAndroid));
                    if (nativeAd != null) {
                        AdsManager.getInstance().showNativeAd(nativeAd, binding.flNativeAd, binding.flNativeAd, getLayoutInflater(), R.layout.ad_with_media);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.wtf(TAG+"Native", " native Ad Error : "+ e.getMessage());
        }
    }

    /**
     * True only when the connector and its service both exist and the service reports state 5, the
     * state updateOpenConnectUI logs as Connected.
     */
    private boolean checkConnectionState(){
        if(mConn!= null){
            if(mConn.service != null){
                if(mConn.service.getConnectionState() == 5)
                    return true;
            }
        }
        return false;
    }

    /**
     * Maps the OpenConnect service state onto the screen, called on the UI thread for each service
     * update. States 1 to 4 break out of the switch into the tail that marks the screen as
     * connecting. State 5 handles the first connected update and refreshes the traffic counters,
     * state 6 resets to Ready and reports failed attempts, and both return before the tail. Any
     * other state, or a missing connector or service, changes nothing.
     */
    private void updateOpenConnectUI(){
        if(mConn!= null){
            if(mConn.service != null){
                switch (mConn.service.getConnectionState()){
                    case 1 :
                        Log.wtf("-VPN Status : ","Authenticating");
                        break;
                    case 2 :
                        Log.wtf("-VPN Status : ","Authentication Failed");
                        break;
                    case 3 :
                        Log.wtf("-VPN Status : ","Authenticated");
                        break;

                    case 4 :
                        Log.wtf("-VPN Status : ","Connecting");
                        // Only state 4 sets the app-wide flags; state 6 later reads
                        // Application.isConnecting to tell a failed attempt from a normal
                        // disconnect.
                        Application.getInstance().isConnecting = true;
                        Application.getInstance().isConnected = false;

                        break;

                    case 5 :
                        Log.wtf("-VPN Status : ","Connected");
                        // The block runs once per connection: later state-5 updates find
                        // isConnected already true and only refresh the counters.
                        if(!isConnected) {

                            isConnected = true;
                            Application.getInstance().isConnecting = false;
                            Application.getInstance().isConnected = true;


                            /* now check where the requested status change to connected from on-connect method or not */
                            if(isConnecting) {
                                // Latency reported as pdd: the gap measured around the last
                                // backend request plus the request delay stored in UserDefaults.
                                // Example: init 1000, fin 1400 and a stored delay of 400 give 800
                                // ms.
                                long connectionDurationInspeed = (finResponseDelay - initResponseDelay) + userDefaults.getRequestDelay();
                                Bundle bundle = new Bundle();
                                bundle.putString("screen_name", "FreeConnectActivity");
                                bundle.putString("username", userDefaults.getUserName() );
                                bundle.putString("server", selectedServer.getDisplayString() + "");
                                bundle.putLong("pdd", connectionDurationInspeed);
                                bundle.putBoolean("success", true);
                                mFirebaseAnalytics.logEvent("vpn_connection_response", bundle);

                                isConnecting = false;
                                // The foreground notification is shown only for a connection
                                // started from this screen.
                                mConn.service.displayForegroundNotification();
                                setupView();
                            }else {


                                // Reached when the service is already connected without a tap on
                                // this screen, such as when a fresh instance attaches to a running
                                // session. The button is hidden behind the wait animation while
                                // the state settles.
                                binding.ImageViewConnect.setVisibility(View.GONE);
                                binding.ImageViewConnect.setClickable(false);
                                binding.ImageViewConnect.setEnabled(false);
                                binding.animationViewConnect.setVisibility(View.GONE);
                                binding.animationViewWait.setVisibility(View.VISIBLE);

                                if (this.isConnected) {
                                    // With both disconnect-ad settings on, the final Connected
                                    // drawing waits 3000 ms behind the Checking VPN status text;
                                    // otherwise it is drawn at once.
                                    if (userDefaults.getDisplayFullScreenAddOnDisconnect() && userDefaults.getDisplayFullScreenAdd()) {
                                        binding.textViewVPNStatus.setText("Checking VPN status...");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupView();
                                            }
                                        }, 3000);
                                    } else {
                                        setupView();
                                    }
                                } else {

                                    loadFullScreenAdsForConnect();
                                    setupView();



                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("screen_name", "FreeConnectActivity");
                                bundle.putBoolean("connected_status", isConnected);
                                mFirebaseAnalytics.logEvent("connect_screen", bundle);

                            }
                        }

                        // Runs on every state-5 update. The service's delta counters are formatted
                        // as SI byte counts, and any failure leaves the previous labels.
                        try {
                            String vin = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.txBytes);
                            String din = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.rxBytes);

                            binding.tvUpVol.setText(vin);
                            binding.tvDownVol.setText(din);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        // Return rather than break, so the connecting tail after the switch does
                        // not overwrite the connected state.
                        return;
                    case 6 :
                        Log.wtf("-VPN Status : ","Disconnected");
                        // A disconnect while both this screen and the app flag a connection in
                        // progress is a failed attempt, and its state is reset without the delayed
                        // redraw. Application.isConnecting stays set here, so the failure block
                        // further down also runs.
                        if(isConnecting && Application.getInstance().isConnecting){
                            isConnected = false;
                            isConnecting = false;
                            setupView();
                        }else {
                            // A normal end of a connected session; the redraw waits 3 s when a
                            // disconnect ad is pending and both settings allow it.
                            if(isConnected) {
                                isConnected = false;
                                isConnecting = false;
                                if (showDisConnectAd && userDefaults.getDisplayFullScreenAddOnDisconnect() && userDefaults.getDisplayFullScreenAdd()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setupView();

                                        }
                                    }, 3000);
                                } else {
                                    setupView();
                                }
                            }
                        }

                        // These lines draw Ready immediately whichever branch ran above; a pending
                        // delayed setupView later redraws from the same cleared flags.
                        binding.textViewVPNStatus.setText("Ready");
                        binding.ImageViewConnect.setVisibility(View.VISIBLE);
                        binding.ImageViewConnect.setClickable(true);
                        binding.ImageViewConnect.setEnabled(true);
                        binding.animationViewConnect.setVisibility(View.GONE);
                        binding.animationViewWait.setVisibility(View.GONE);
                        binding.ImageViewConnect.setImageResource(R.drawable.icon_disconnected);
                        isConnected = false;

                        Application.getInstance().isConnected = false;

                        try {
                            binding.tvUpVol.setText(getResources().getString(R.string.demo_up_data_text));
                            binding.tvDownVol.setText(getResources().getString(R.string.demo_down_data_text));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Still connecting at the app level means the service never reached state
                        // 5. The failure is logged with pdd 0, both sets of flags are cleared and
                        // the user is told to retry.
                        if(Application.getInstance().isConnecting) {
                            Log.wtf("-VPN Status : ", "Disconnected : isConnecting");


                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("username", userDefaults.getUserName());
                            bundle.putString("server", "" + selectedServer.getDisplayString());
                            bundle.putLong("pdd", 0L);
                            bundle.putBoolean("success", false);
                            mFirebaseAnalytics.logEvent("vpn_connection_response", bundle);

                            Application.getInstance().isConnecting = false;
                            Application.getInstance().isConnected = false;


                            isConnecting = false;
                            binding.animationViewConnect.setVisibility(View.GONE);

                            setupView();
                            showSnackbar(true, "(VPN Server Auth) VPN Server Connection Failed, please try again later.");
                        }
                        return;
                    // Unknown states leave the screen as it is.
                    default:
                        return;
                }
                // states 1 to 4 are still on the way to a connection
                isConnected = false;
                isConnecting = true;
                setupView();
            }
        }
    }

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            // The answer is handled by NotificationPermissionCallback; nothing is asked when the
            // permission is already granted.
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Registered as a field, before the activity starts, as activity-result launchers require;
     * NotificationPermissionCallback shows the outcome on this screen's root view.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new NotificationPermissionCallback(this));

    /**
     * Observer of ConnectViewModel.isRunning registered in onCreate. Any running-state change ends
     * the connecting phase and redraws, and a null value would throw when unboxed.
     */
    private void onConnectionStatusChanged(Boolean isConnected){
        Log.wtf(TAG,"2393 Connected : "+isConnected);
        if(isConnected){
            this.isConnected = true;
        }else {
            this.isConnected = false;
        }
        this.isConnecting = false;
        setupView();
    }

    /**
     * Expects upload and download separated by " - ", for example "1.2 kB/s - 3.4 kB/s". A string
     * without that separator yields a single part and parts[1] throws.
     */
    private void onConnectedStatsChanged(String stats){
        Log.wtf(TAG,"callstatsSpeed :"+stats);
        String[] parts = stats.split(" - ");
        String upload = parts[0];
        String download = parts[1];
        binding.tvUpVol.setText("" + upload);
        binding.tvDownVol.setText("" + download);
    }

    /**
     * The observer added in onResume for the same running state that onConnectionStatusChanged
     * watches. When running it shows Checking VPN status with the wait animation and lets
     * SetupViewRunnable draw the final state 3000 ms later; when stopped it preloads the connect
     * ad and draws Ready at once. Each call logs connect_screen.
     */
    private void applyConnectedStatus(Boolean isConnected){
        this.isConnected = isConnected;
        binding.ImageViewConnect.setVisibility(View.GONE);
        binding.ImageViewConnect.setClickable(false);
        binding.ImageViewConnect.setEnabled(false);
        binding.animationViewConnect.setVisibility(View.GONE);
        binding.animationViewWait.setVisibility(View.VISIBLE);

        if (this.isConnected) {
            binding.textViewVPNStatus.setText("Checking VPN status...");
            new Handler().postDelayed(new SetupViewRunnable(this), 3000);
        } else {
            loadFullScreenAdsForConnect();
            setupView();
        }

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        bundle.putBoolean("connected_status", this.isConnected);
        mFirebaseAnalytics.logEvent("connect_screen", bundle);
    }

    /**
     * Preloads the connect interstitial only when the app has an ad request and ad ID, nothing is
     * cached yet and the on-connect setting is on. There is no in-flight flag here, so a completed
     * load simply replaces the field and a failed one clears it.
     */
    private void loadFullScreenAdsForConnect(){
        Log.wtf(TAG + " onConnect ad","loadFullScreenAdsForConnect");

        if(Application.getInstance().adRequest!=null) {
            if(Application.getInstance().onConnectAndroidInterstitialAdID!=null) {
                if (connectInterstitialAd == null) {
                    if (userDefaults.getDisplayFullScreenAdOnConnect()) {
                        InterstitialAd.load(this, Application.getInstance().onConnectAndroidInterstitialAdID, Application.getInstance().adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        // The mInterstitialAd reference will be null until
                                        // an ad is loaded.
                                        connectInterstitialAd = interstitialAd;

                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        connectInterstitialAd = null;

                                    }
                                });
                    }
                }

            }
        }
    }

    /**
     * Preloads the disconnect interstitial under the same app checks, but only when both
     * disconnect-ad settings are on and no preload is running; the flag is raised before load and
     * cleared in both callbacks.
     */
    private void loadFullScreenAdsForDisconnect(){
        Log.wtf(TAG + " on disconnect","loadFullScreenAdsForDisconnect");

        if(Application.getInstance().adRequest!=null) {
            if(Application.getInstance().onDisconnectAndroidInterstitialAdID!=null) {
                if (disconnectInterstitialAd == null) {
                    if (userDefaults.getDisplayFullScreenAddOnDisconnect() && userDefaults.getDisplayFullScreenAdd() && !isLoadingDisconnectAd) {
                        isLoadingDisconnectAd = true;
                        InterstitialAd.load(this, Application.getInstance().onDisconnectAndroidInterstitialAdID, Application.getInstance().adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        // The mInterstitialAd reference will be null until
                                        // an ad is loaded.
                                        disconnectInterstitialAd = interstitialAd;
                                        isLoadingDisconnectAd = false;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        isLoadingDisconnectAd = false;
                                        disconnectInterstitialAd = null;

                                    }
                                });
                    }
                }

            }
        }
    }

    /**
     * Draws the status text, button and animations from the two flags alone, so any caller can
     * redraw right after changing them. The Connecting branch hides the button and leaves its
     * image as it was.
     */
    private void setupView(){

        Log.wtf("-anit","495 setupView isConnecting : "+isConnecting);

        if(isConnected){
            Log.wtf("-anit","492 isConnected");
            binding.textViewVPNStatus.setText("Connected");
            binding.ImageViewConnect.setVisibility(View.VISIBLE);
            binding.ImageViewConnect.setClickable(true);
            binding.ImageViewConnect.setEnabled(true);
            binding.animationViewConnect.setVisibility(View.GONE);
            binding.animationViewWait.setVisibility(View.GONE);
            binding.ImageViewConnect.setImageResource(R.drawable.icon_connected);
        }else if(isConnecting) {
            binding.textViewVPNStatus.setText("Connecting");
            Log.wtf("-anit","497 IF isConnecting");
            binding.ImageViewConnect.setVisibility(View.GONE);
            binding.ImageViewConnect.setClickable(false);
            binding.ImageViewConnect.setEnabled(false);
            binding.animationViewConnect.setVisibility(View.VISIBLE);
            binding.animationViewWait.setVisibility(View.GONE);
        }else {
            Log.wtf("-anit","501 ELSE disconnected");
            binding.textViewVPNStatus.setText("Ready");
            binding.ImageViewConnect.setVisibility(View.VISIBLE);
            binding.ImageViewConnect.setClickable(true);
            binding.ImageViewConnect.setEnabled(true);
            binding.animationViewConnect.setVisibility(View.GONE);
            binding.animationViewWait.setVisibility(View.GONE);
            binding.ImageViewConnect.setImageResource(R.drawable.icon_disconnected);
        }
    }

    /**
     * Shows the connect interstitial on some attempts and always ends on ConnectedActivity, either
     * from the ad callbacks on dismiss or failure or directly. With ads enabled the counter
     * cycles: at 0 or above 3 the ad is shown and the count becomes 1, otherwise it climbs.
     * Example: entry counts 1, 2 and 3 skip the ad and 4 shows it, so ads appear on attempts 1, 5,
     * 9 and so on.
     */
    private void showFullscreenAdsOnConnectVPN(){
        Log.wtf(TAG + " onConnect ad","onConnectTapCount : "+onConnectTapCount);

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if(Application.getInstance().onConnectAndroidInterstitialAdID!=null) {
            if(Application.getInstance().adRequest!=null) {
                if (userDefaults.getDisplayFullScreenAdd() && userDefaults.getDisplayFullScreenAdOnConnect()) {
                    if (onConnectTapCount == 0 || onConnectTapCount > 3) {
                        onConnectTapCount = 1;
                        AdsManager.getInstance().showInterstitial(this, new OpenAdCallback() {
                            @Override
                            public void onFailed() {
                                startActivity(new Intent(FreeConnectActivity.this, ConnectedActivity.class));
                            }

                            @Override
                            public void onDismiss() {
                                startActivity(new Intent(FreeConnectActivity.this, ConnectedActivity.class));
                            }

                            @Override
                            public void onShow() {

                            }
                        });
                        return;
                    }
                }
            }
        }
        // Skipped attempts past the second re-initialize the ads manager; when ads are disabled
        // this runs on every call once the count exceeds 2.
        if(onConnectTapCount>2){
            AdsManager.getInstance().initialize(this);
        }
        onConnectTapCount++;

        // The skipped-ad path is logged as a failed show_connect_ad event.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        bundle.putBoolean("status", false);
        bundle.putString("error", "tapCounts or otherReasons");
        mFirebaseAnalytics.logEvent("show_connect_ad", bundle);


        startActivity(new Intent(FreeConnectActivity.this, ConnectedActivity.class));
    }

    /**
     * Shows the disconnect interstitial. With no cached ad it starts a load whose
     * DisconnectAdLoadCallback shows the ad on arrival and closes the loading dialog itself, so
     * this method returns early. A cached ad gets a content callback and is shown here. Missing
     * settings, ad ID or ad request only log otherIssues, and every path except the early load
     * return closes the loading dialog.
     */
    private void showFullscreenAdsOnDisconnect(){
        Log.wtf(TAG + " onDisconnect ad","1006 "+"showFullscreenAdsOnDisconnect called ");

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if(Application.getInstance().onDisconnectAndroidInterstitialAdID!=null) {
            if(Application.getInstance().adRequest!=null) {
                if (userDefaults.getDisplayFullScreenAdd() && userDefaults.getDisplayFullScreenAddOnDisconnect()) {
                    Log.wtf(TAG + " onDisconnect ad", "1013 " + "showFullscreenAdsOnDisconnect called ");
                    if (disconnectInterstitialAd == null) {
                        Log.wtf("DisconnectAd : ","1057 " + "showFullscreenAdsOnDisconnect called ");
                        InterstitialAd.load(this, Application.getInstance().onDisconnectAndroidInterstitialAdID, Application.getInstance().adRequest,
                                new DisconnectAdLoadCallback(this));
                        return;
                    }
                    Log.wtf(TAG + " onDisconnect ad", "1019 " + "showFullscreenAdsOnDisconnect called ");
                    try {
                        // The callback clears the cached ad on close, failure and show so it
                        // cannot be shown again, and logs the outcome as show_disconnect_ad.
                        disconnectInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.wtf(TAG + " onDisconnect ad", "Closed");
                                disconnectInterstitialAd = null;
                                dismissProgress();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show
                                Log.wtf(TAG + " onDisconnect ad", "Failed : " + adError);
                                Bundle bundle = new Bundle();
                                bundle.putString("screen_name", "FreeConnectActivity");
                                bundle.putBoolean("status", false);
                                bundle.putString("error", "Failed to show");
                                mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                                disconnectInterstitialAd = null;
                                dismissProgress();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                disconnectInterstitialAd = null;
                                // Clearing the flag stops later disconnect updates from delaying
                                // the redraw for this ad.
                                showDisConnectAd = false;
                                Log.wtf(TAG + " onDisconnect ad", "Opened");
                                Bundle bundle = new Bundle();
                                bundle.putString("screen_name", "FreeConnectActivity");
                                bundle.putBoolean("status", true);
                                bundle.putString("error", "");
                                mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                                dismissProgress();

                            }
                        });

                        if (disconnectInterstitialAd != null) {
                            disconnectInterstitialAd.show(FreeConnectActivity.this);
                        } else {
                            Log.wtf(TAG + " onDisconnect ad", "The interstitial ad wasn't ready yet.");
                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putBoolean("status", false);
                            bundle.putString("error", "Ad not ready");
                            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                        }
                        // Closes the loading dialog as soon as show is called, not when the ad
                        // closes.
                        dismissProgress();
                        return;

                    }catch (Exception e)                                            {
                        e.printStackTrace();
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putBoolean("status", false);
                        bundle.putString("error", "Exception : " + e.getMessage());
                        mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putBoolean("status", false);
                    bundle.putString("error", "otherIssues");
                    mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                }
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "FreeConnectActivity");
                bundle.putBoolean("status", false);
                bundle.putString("error", "otherIssues");
                mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
            }
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putBoolean("status", false);
            bundle.putString("error", "otherIssues");
            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
        }

        dismissProgress();

    }

    /**
     * Creates the view models with this activity as owner, so they survive configuration changes,
     * and wires each reply to its handler. Must run before onResume, which observes
     * connectViewModel.
     */
    public void setupViewModels(){
        //standard view model
        standardVpnViewModel = new ViewModelProvider(this).get(StandardVpnUserPassViewModel.class);
        getStandardVPNObserveViewModel(standardVpnViewModel);

        // premium view model
        rewardedVpnViewModel = new ViewModelProvider(this).get(RewardedVpnUserPassViewModel.class);
        getRewardedVPNObserveViewModel(rewardedVpnViewModel);

        gssNodeViewModel = new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
        getSSNodeObserveViewModel(gssNodeViewModel);

        //Shadow connect view model
        AppRepository appRepository = new AppRepository();
        // ConnectViewModel needs the application and a repository, so it goes through a factory
        // instead of the default provider.
        ViewModelProviderFactory factory = new ViewModelProviderFactory(getApplication(),appRepository);
        connectViewModel = new ViewModelProvider(this, factory).get(ConnectViewModel.class);
        setupViewModelObserver(connectViewModel);
        connectViewModel.startListenBroadcast();

    }

    /**
     * Running state goes to onConnectionStatusChanged, the connected time is only logged, and the
     * stats string drives the speed labels.
     */
    private void setupViewModelObserver(ConnectViewModel vm) {
        vm.isRunning().observe(FreeConnectActivity.this, isRunning -> onConnectionStatusChanged(isRunning));
        vm.getConnectedTimeInSec().observe(FreeConnectActivity.this, timeInSec -> Log.wtf(TAG, "callstatsSpeed :" + timeInSec));
        vm.getConnectedStatsData().observe(FreeConnectActivity.this, stats -> onConnectedStatsChanged(stats));
        vm.startListenBroadcast();
    }


    /*
     *   Connect to the VPN
     */

    public void connectVPN(){
        // The protocol is chosen per tap from the isUseSsOnly setting; both paths request the
        // standard tier.
        if(new UserDefaults(this).isUseSsOnly()) {
            shadowShocksVPN(true);
        }else{
            OpenConnectVPN(true);
        }
    }

    /**
     * Runs the connect-ad step first, which opens ConnectedActivity, then resets the standard view
     * model with setCalled(false) and requests credentials.
     */
    public void connectVPNStandard(View view){
        showFullscreenAdsOnConnectVPN();
        standardVpnViewModel.setCalled(false);
        connectVPN();
    }

    /**
     * Opens the premium page with RootPage set to this screen's name, then finishes.
     */
    public void goToPremiumPage(View view){
        Intent intent = new Intent(this, PremiumActivity.class);
        intent.putExtra("RootPage", "FreeConnectActivity");
        startActivity(intent);
        finish();
    }

    /**
     * The first press arms the flag, shows a toast and disarms it after 2000 ms. A second press
     * inside the window sends a HOME intent instead of finishing, so this activity stays in its
     * task and the VPN is not touched.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated first because setLocation, setupAdView and every later view
        // update write through it.
        binding = ActivityFreeConnectBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        // The shared UserDefaults and analytics must exist before any handler reads settings or
        // logs events.
        userDefaults = new UserDefaults(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Picks the proxy base URL for the current hour before any backend request is built.
        selectProxyBaseUrlForHour();

        adsAndPopupInfo = new AdsAndPopupInfo(FreeConnectActivity.this);

        // Must run here, before onResume dereferences connectViewModel.
        setupViewModels();

        // Requests the in-app review flow on every creation; it is launched only when the request
        // succeeds, and its completion is only logged.
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
        reviewInfoTask.addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                reviewManager.launchReviewFlow(FreeConnectActivity.this, task.getResult())
                        .addOnCompleteListener(new ReviewCompletionListener());
            }
        });

        // The toggle keeps the drawer indicator in sync, while the menu icon opens DrawerActivity
        // rather than this layout's drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(FreeConnectActivity.this, binding.drawerLayout, R.string.open, R.string.close);

        binding.drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        binding.ivMenu.setOnClickListener(v -> openDrawerPage());

        // Native ad, then V2Ray settings and migration, then the notification prompt, which only
        // asks on Android 13 and later.
        setupAdView();
        initV2Ray();
        askNotificationPermission();
    }


    /**
     * Opens DrawerActivity with RootPage set to this screen; this activity stays open underneath.
     */
    void openDrawerPage() {
        startActivity(new Intent(FreeConnectActivity.this, DrawerActivity.class).putExtra("RootPage", "FreeConnectActivity"));
    }

    /**
     * The location row is made unclickable first so a quick second tap cannot open the picker
     * twice before this screen finishes.
     */
    public void selectLocation(View view){

        binding.llLocation.setClickable(false);
        goToLocationPage();
    }

    @Override
    public void onDrawerListener(int id) {
        // Closes the drawer, then routes the tapped row id to its page; an id not listed only
        // closes the drawer.
        binding.drawerLayout.closeDrawers();

        switch (id){
            case R.id.rl_my_account:
                goToMyAccount();
                break;
            case R.id.rl_share:
                shareApp();
                break;
            case R.id.rl_about:
                goToAboutPage();
                break;
            case R.id.rl_privacy_policy:
                goToPrivacyPolicy();
                break;
            case R.id.rl_faq:
                goToFAQ();
                break;
            case R.id.rl_report_issue:
                goToReportIssue();
                break;
            case R.id.rl_rate:
                goToLikePage();
                break;

        }
    }

    @Override
    public final void onPause() {

        // The connector stops its dialog and unbinds so no service updates arrive while paused;
        // onResume creates a new one.
        if(mConn!=null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }

        // The loading dialog is dismissed before the screen leaves the foreground, and again in
        // onStop.
        dismissProgress();
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        dismissProgress();

    }
    @Override
    public final void onResume() {
        super.onResume();

        // The status source follows the protocol last used. For OpenConnect a fresh listener binds
        // each time because onPause unbound the previous one.
        if(!Application.isOpenConnect) {
            connectViewModel.isRunning().observe(FreeConnectActivity.this, connectedStatusObserver);
        }else {
            mConn = new OpenConnectListener(this, FreeConnectActivity.this);
        }
        // Refreshes the flag in case the server changed while this screen was away.
        setLocation();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Hides the app-wide disconnected dialog when this screen is destroyed.
        Application.getInstance().hideDisconnectedDialog();
    }

    /**
     * Uses the hour of day, 0 to 23, as an index into the app's proxy list and saves that entry as
     * the base URL. Example: with 24 proxies at 14:30 entry 14 is used; with 10 proxies at that
     * hour the stored URL stays unchanged.
     */
    public final void selectProxyBaseUrlForHour() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        UserDefaults appDefaults = Application.getInstance().defaults;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); // 24 hour
        if (appDefaults.getProxyArrayList().size() > 0 && appDefaults.getProxyArrayList().size() > hour) {
            String proxy = appDefaults.getProxyArrayList().get(hour);
            userDefaults.setBase_url(proxy);
            userDefaults.save();
        }
    }

    /**
     * Builds the user-pass request for the selected server and sends it to the standard or premium
     * view model; the reply arrives in the matching handler. An out-of-range selected index falls
     * back to the first server, and an empty list makes get(0) throw to the caller.
     */
    private void getServerInfo(String routePrefix, String name,Boolean standard){

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        Server server;
        ApiUtils apiUtils = new ApiUtils();
        ArrayList<Server> serverArrayList = userDefaults.getServerList();

        if(userDefaults.getSelectedServerPosition() < serverArrayList.size()){
            server = serverArrayList.get(userDefaults.getSelectedServerPosition());
        }else {
            selectDefaultServer();
            server = serverArrayList.get(0);
        }
        selectedServer = server;
        userDefaults.setServerListPosition(server.getListPlaceNumber());

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setRequestKey(userDefaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserSelectedPoolObj(server);

        Log.wtf(TAG,"762 get Server Info called ");

        // Starts the latency clock; finResponseDelay is zeroed so a reply time from an earlier
        // request is not reused.
        initResponseDelay = System.currentTimeMillis();
        Log.wtf("-time","608 initResponseDelay : "+initResponseDelay);
        finResponseDelay = 0;

        Standard = standard;

        // The stored base URL must be non-blank and a valid URL; otherwise the attempt is
        // abandoned, Ready is drawn and a new hourly proxy is chosen for the next tap.
        if (!StringChecker.isEmpty(userDefaults.getBase_url()) && URLUtil.isValidUrl(userDefaults.getBase_url())){

            // Only the first 20 characters go into the user property; a 35-character URL, for
            // example, is stored as its first 20.
            if(userDefaults.getBase_url().length() > 20){
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", userDefaults.getBase_url().substring(0,20));
            }else{
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", userDefaults.getBase_url());
            }

            if (standard) {
                /*standard servers*/
                requestModel.setAction("getStandardUserpass");
                standardVpnViewModel.getstandardVPNUserPass(requestModel);
            } else {
                /*premium servers*/
                requestModel.setAction("getPremiumUserpass");
                rewardedVpnViewModel.getRewardedVPNUserPass(requestModel);

            }
        }else {
            showSnackbar(true, "(Proxy URL is empty) Internet Issue Restart App or contact support.");
            isConnecting = false;
            isConnected = false;
            setupView();
            mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");

            selectProxyBaseUrlForHour();
        }
    }

    /**
     * The connect button. When connected it starts a disconnect: the button becomes the animation,
     * the session length is logged, and a session of at least 150000 ms schedules the disconnect
     * ad. Example: 200000 ms since connection marks showDisConnectAd and posts showAdPopup(2),
     * which runs 2000 ms later, after the 1000 ms stop. When not connected it logs whether a
     * connect ad is cached and starts a connection.
     */
    public void connectVPN(View view) {

        if(isConnected) {

            boolean adAvailable = false;
            if (disconnectInterstitialAd != null) adAvailable = true;

            binding.animationViewConnect.setVisibility(View.VISIBLE);
            binding.ImageViewConnect.setVisibility(View.GONE);
            binding.ImageViewConnect.setClickable(false);
            binding.ImageViewConnect.setEnabled(false);

            // Session length in millis, measured from the connection time stored in the app's
            // defaults.
            long timeDiff = System.currentTimeMillis() - Application.getInstance().defaults.getConnectionUnixTime();
            Log.wtf(TAG + " onDisconnect", "FreeConnectActivity : " + timeDiff);

            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putBoolean("disconnect_ad_loaded", adAvailable);
            bundle.putLong("vpn_session_time ", timeDiff);
            mFirebaseAnalytics.logEvent("disconnect_button_tapped", bundle);

            binding.textViewVPNStatus.setText("Disconnecting");

            if (timeDiff >= 150000) {
                showDisConnectAd = true;
                showAdPopup(2);
            }

            // After 1000 ms the active protocol is stopped and DisconnectActivity opened;
            // OpenConnect flags are left for updateOpenConnectUI, while V2Ray flags are cleared
            // here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Application.isOpenConnect) {
                        stopOpenConnectService();
                    } else {
                        stopV2RayVPN();
                        isConnected = false;
                        isConnecting = false;
                    }

                    startActivity(new Intent(FreeConnectActivity.this, DisconnectActivity.class));
                }
            }, 1000);

        }else {

            boolean adAvailable = false;
            if(connectInterstitialAd!=null) adAvailable = true;

            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putBoolean("connect_ad_loaded", adAvailable);
            mFirebaseAnalytics.logEvent("connect_button_tapped", bundle);


            // Connecting is drawn before the request so the tap has immediate feedback.
            isConnecting = true;
            setupView();
            standardVpnViewModel.setCalled(false);
            connectVPN();
        }
    }

    /**
     * Marks OpenConnect as the active protocol before the request, so the next onResume listens to
     * the OpenConnect service.
     */
    public void OpenConnectVPN(boolean standard){
        isConnecting = true;
        setupView();

        Application.isOpenConnect = true;
        connectVPNServer(standard);
    }


    /**
     * There are three outcomes. A reset-session reply shows a dialog, starts no connection and
     * clears the connecting state.
     * Credentials are stored and the connect-ad popup is scheduled. Or the failure is reported and
     * the connecting state is cleared. A reply with credentials but no maxSessionTimeMilliSeconds,
     * nodeIP or nodePort throws here, and the catch then stops the service.
     */
    private void handleStandardResponse(ApiResponse response){
        if(response!= null){
            if (response.status == Status.SUCCESS) {
                Log.wtf("-this", "Get StandardVPNPas Response : "+response.data);
                retrofit2.Response<ResponseBody> connectResponse = response.data;
                try {
                    if (connectResponse.body() != null) {
                        // A response body can be read only once, so it is turned into a string
                        // here and parsed from that.
                        String responseBodyString = connectResponse.body().string();
                        Log.wtf("-this", "Get StandardVPNPas openConnect response body received");
                        JSONObject jsonObject = new JSONObject(responseBodyString);
                        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                        // The reset key takes priority over credentials. A reply with
                        // resetSessionAndStartOver false and an empty message shows no dialog but
                        // still ends the attempt, and a missing resetSessionMessage throws into
                        // the catch.
                        if(jsonObject.has("resetSessionAndStartOver")){
                            boolean resetSessionAndStartOver = jsonObject.getBoolean("resetSessionAndStartOver");
                            String resetSessionMessage = jsonObject.getString("resetSessionMessage");
                            if(resetSessionAndStartOver || !resetSessionMessage.isEmpty()){
                                final Dialog dialog = new Dialog(FreeConnectActivity.this);
                                // The window feature must be requested before setContentView.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(R.layout.incomplete_dialog_layout);
                                ((TextView) dialog.findViewById(R.id.tv_message_dialog)).setText(!resetSessionMessage.isEmpty() ? resetSessionMessage+"" : resetSessionMessage+"session ended, tapping ok will renew your session.");
                                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            isConnecting = false;
                            setupView();
                        }else if(jsonObject.has("username") && jsonObject.has("password")){
                            // Stamps the reply time and stores the gap. Example: init 20000 and
                            // fin 20300 store 300, which updateOpenConnectUI later adds to the
                            // same gap for pdd.
                            finResponseDelay = System.currentTimeMillis();
                            Log.wtf("-time","654 initResponseDelay :  "+initResponseDelay);
                            Log.wtf("-time","655 finResponseDelay :  "+finResponseDelay);
                            long responseDelay = finResponseDelay - initResponseDelay;
                            Log.wtf("-time","598 finResponseDelay : "+responseDelay);
                            userDefaults.setRequestDelay(responseDelay);

                            userDefaults.setUserName(jsonObject.getString("username"));
                            userDefaults.setPassword(jsonObject.getString("password"));
                            userDefaults.setMaxSessionTime("" + jsonObject.getInt("maxSessionTimeMilliSeconds"));
                            userDefaults.setNodeIP(jsonObject.getString("nodeIP"));
                            userDefaults.setNodePort(jsonObject.getInt("nodePort"));

                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("url", userDefaults.getBase_url());
                            bundle.putBoolean("success", true);
                            bundle.putString("username", jsonObject.getString("username"));
                            bundle.putString("server", selectedServer.getDisplayString()+"");
                            bundle.putFloat("api_delay", responseDelay);
                            bundle.putString("error", "");
                            mFirebaseAnalytics.logEvent("connect_api_response", bundle);

                            // The session id is optional here, unlike in handleRewardedResponse.
                            if(jsonObject.has("intPkAppLegSessionID") ){
                                userDefaults.setIntPkAppLegSessionID(jsonObject.getInt("intPkAppLegSessionID"));
                            }

                            userDefaults.save();
                            if(jsonObject.has("forceSelectFirstRoute")) {

                                // A forced first route cancels this attempt: confirming the dialog
                                // queues this server for removal, switches to the first server and
                                // refreshes the flag, and the user must tap again.
                                if (jsonObject.getBoolean("forceSelectFirstRoute")) {
                                    final Dialog dialog = new Dialog(FreeConnectActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setContentView(R.layout.incomplete_dialog_layout);
                                    ((TextView) dialog.findViewById(R.id.tv_message_dialog)).setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");
                                    dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            setRemovalOfThisServerInfuture();
                                            selectDefaultServer();
                                            setLocation();
                                        }
                                    });
                                    dialog.show();
                                    isConnecting = false;
                                    setupView();
                                } else if (!userDefaults.getNodeIP().isEmpty()) {
                                    showAdPopup(1);
                                }
                            }else {
                                if (!userDefaults.getNodeIP().isEmpty()) {
                                    showAdPopup(1);
                                }
                            }

                        }else {
                            showSnackbar(true, "(Creadientials Err)Server Error, Please Choose other server and try again!");
                            isConnecting = false;
                            setupView();

                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("url", userDefaults.getBase_url());
                            bundle.putBoolean("success", false);
                            bundle.putString("username", "");
                            bundle.putString("password", "");
                            bundle.putString("server", selectedServer.getDisplayString()+"");
                            bundle.putFloat("api_delay", 0);
                            bundle.putString("error", "No username and password");
                            mFirebaseAnalytics.logEvent("connect_api_response", bundle);
                        }
                    }
                }catch (Exception e){
                    // Besides the message and analytics, any failure here also stops the service
                    // of the active protocol.
                    e.printStackTrace();
                    showSnackbar(true, "(TC)Server Error, Please Choose other server and try again!");
                    isConnecting = false;
                    setupView();

                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putString("url", userDefaults.getBase_url());
                    bundle.putBoolean("success", false);
                    bundle.putString("username", "");
                    bundle.putString("password", "");
                    bundle.putString("server", selectedServer.getDisplayString()+"");
                    bundle.putFloat("api_delay", 0);
                    bundle.putString("error", "otherIssues");
                    mFirebaseAnalytics.logEvent("connect_api_response", bundle);

                    if (Application.isOpenConnect) {
                        stopOpenConnectService();
                    } else {
                        stopV2RayVPN();
                        isConnected = false;
                        isConnecting = false;
                    }
                }
            } else if (response.status == Status.ERROR) {
                // The back-end error message goes only to the log; the user sees a generic retry
                // message.
                Log.wtf("-this", "Get StandardVPNPas Response : "+response.error.getMessage());
                showSnackbar(true, "(BE)Server Error, Please Choose other server and try again!");
                isConnecting = false;
                setupView();

                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "FreeConnectActivity");
                bundle.putString("url", userDefaults.getBase_url());
                bundle.putBoolean("success", false);
                bundle.putString("username", "");
                bundle.putString("password", "");
                bundle.putString("server", selectedServer.getDisplayString()+"");
                bundle.putFloat("api_delay", 0);
                bundle.putString("error", "BE Server Error");
                mFirebaseAnalytics.logEvent("connect_api_response", bundle);
            }
        }else {

            // A null reply is only logged to analytics; the screen state is left as it is.
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putString("url", userDefaults.getBase_url());
            bundle.putBoolean("success", false);
            bundle.putString("username", "");
            bundle.putString("password", "");
            bundle.putString("server", selectedServer.getDisplayString()+"");
            bundle.putFloat("api_delay", 0);
            bundle.putString("error", "BE Api Response is null");
            mFirebaseAnalytics.logEvent("connect_api_response", bundle);

        }
    }

    /**
     * Premium counterpart of handleStandardResponse with the same outcomes, but no branch here
     * changes isConnecting or redraws, and failures log no analytics. intPkAppLegSessionID is
     * required, so a reply without it throws into the catch before save is called.
     */
    private void handleRewardedResponse(ApiResponse response){
        if(response!= null){
            if (response.status == Status.SUCCESS) {
                Log.wtf("-this", "Get PremiumVPNPass Response : "+response.data);
                retrofit2.Response<ResponseBody> connectResponse = response.data;
                try {
                    if (connectResponse.body() != null) {
                        String responseBodyString = connectResponse.body().string();
                        JSONObject jsonObject = new JSONObject(responseBodyString);
                        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

                        // A reset reply shows the dialog when asked and otherwise does nothing.
                        if(jsonObject.has("resetSessionAndStartOver")){
                            boolean resetSessionAndStartOver = jsonObject.getBoolean("resetSessionAndStartOver");
                            String resetSessionMessage = jsonObject.getString("resetSessionMessage");
                            if(resetSessionAndStartOver || !resetSessionMessage.isEmpty()){
                                final Dialog dialog = new Dialog(FreeConnectActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setContentView(R.layout.incomplete_dialog_layout);
                                ((TextView) dialog.findViewById(R.id.tv_message_dialog)).setText(!resetSessionMessage.isEmpty() ? resetSessionMessage+"" : resetSessionMessage+"session ended, tapping ok will renew your session.");
                                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }else if(jsonObject.has("username") && jsonObject.has("password")){
                            finResponseDelay = System.currentTimeMillis();

                            Log.wtf("-time","654 initResponseDelay :  "+initResponseDelay);
                            Log.wtf("-time","655 finResponseDelay :  "+finResponseDelay);

                            long responseDelay = finResponseDelay - initResponseDelay;
                            Log.wtf("-time","598 finResponseDelay : "+responseDelay);
                            userDefaults.setRequestDelay(responseDelay);

                            userDefaults.setUserName(jsonObject.getString("username"));
                            userDefaults.setPassword(jsonObject.getString("password"));
                            userDefaults.setMaxSessionTime("" + jsonObject.getInt("maxSessionTimeMilliSeconds"));
                            userDefaults.setNodeIP(jsonObject.getString("nodeIP"));
                            userDefaults.setNodePort(jsonObject.getInt("nodePort"));
                            userDefaults.setIntPkAppLegSessionID(jsonObject.getInt("intPkAppLegSessionID"));

                            userDefaults.save();
                            if(jsonObject.has("forceSelectFirstRoute")) {
                                if (jsonObject.getBoolean("forceSelectFirstRoute")) {
                                    final Dialog dialog = new Dialog(FreeConnectActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setContentView(R.layout.incomplete_dialog_layout);
                                    ((TextView) dialog.findViewById(R.id.tv_message_dialog)).setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");
                                    dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            setRemovalOfThisServerInfuture();
                                            selectDefaultServer();
                                            setLocation();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // An empty node IP ends the handler without the connect popup.
                                    if (userDefaults.getNodeIP().isEmpty()) {
                                        return;
                                    }
                                    showAdPopup(1);
                                }
                            }else {
                                if (userDefaults.getNodeIP().isEmpty()) {
                                    return;
                                }
                                showAdPopup(1);
                            }



                        }else {
                            showSnackbar(true, "(Creadientials Err)Server Error, Please Choose other server and try again!");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showSnackbar(true, "(Resp Err)Server Error, Please Choose other server and try again!");
                }
            } else if (response.status == Status.ERROR) {
                showSnackbar(true, "(BE)Server Error, Please Choose other server and try again!");
                Log.wtf("-this", "Get PremiumVPNPass Response : "+response.error.getMessage());
            }
        }
    }

    /**
     * Runs after 2000 ms. It shows a loading dialog, then starts the connect-ad flow for type 1
     * or the disconnect-ad flow for type 2.
     */
    public void showAdPopup(int popUpType){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Any other type is ignored.
                if(popUpType == 1 || popUpType == 2){
                    // No dialog is shown for a finishing activity, but the ad flow below still
                    // runs.
                    if(!FreeConnectActivity.this.isFinishing()){
                        // A dialog that is already showing is reused rather than stacked.
                        if(progressDialog==null || !progressDialog.isShowing() || progressDialog == null) {
                            progressDialog = CommonUtils.showLoadingDialog("Ad Loading...", FreeConnectActivity.this, false);
                        }
                    }
                    if (popUpType == 1) showFullscreenAdsOnConnectVPN(); else showFullscreenAdsOnDisconnect();
                }
            }
        }, 2000);
    }

    /**
     * Makes the first list entry the selection: its place number, its display string as route
     * prefix and index 0 are saved together. An empty list throws.
     */
    private void selectDefaultServer(){
        Log.wtf(TAG,"568 selectDefaultServer");
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ArrayList<Server> serverArrayList = userDefaults.getServerList();
        Server defaultServer = serverArrayList.get(0);

        userDefaults.setServerListPosition(defaultServer.getListPlaceNumber());
        userDefaults.setRoutePrefix(defaultServer.getDisplayString());
        userDefaults.setSelectedServerPosition(0);
        userDefaults.save();
    }

    /**
     * Shows the connecting animation, replaces an Auto route in any letter case with the first
     * server, then requests credentials, passing the route prefix as both the prefix and the name.
     */
    public void connectVPNServer(Boolean standard){

        binding.animationViewConnect.setVisibility(View.VISIBLE);
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if(userDefaults.getRoutePrefix().equalsIgnoreCase("Auto")){
            selectDefaultServer();
        }
        String routePrefix = userDefaults.getRoutePrefix();
        String name = userDefaults.getRoutePrefix();
        getServerInfo(routePrefix,name,standard);


    }

    /**
     * Opens the store page from R.string.playstore_url without finishing this screen.
     */
    public void ratingRateClicked(View view){
        Intent showUrl = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.playstore_url)));
        startActivity(showUrl);
    }

    /**
     * Posted to the main looper so handlers on any thread can call it. The snackbar sits at the
     * top with a 100 px top margin, red for errors and green otherwise, with yellow text.
     */
    public void showSnackbar(boolean isError, String message) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TSnackbar snackbar = TSnackbar.make(view, message, TSnackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.WHITE);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.setMargins(0, 100, 0, 0);
                snackbarView.setLayoutParams(params);
                snackbarView.setBackgroundColor(isError ? Color.parseColor("#F44336") : Color.parseColor("#4CAF50"));
                TextView textView = snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        });
    }

    /**
     * Runs the legacy config migration off the UI thread; only a true result reloads the server
     * list, on a second thread, while null or false does nothing.
     */
    private void migrateLegacy() {
        new Thread(() -> {
            Boolean migrated = AngConfigManager.INSTANCE.migrateLegacyConfig(this);
            if (migrated != null) {
                new Thread(() -> {
                    if (migrated) {
                        connectViewModel.reloadServerList();
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Writes a Shadowsocks config for the node: address, port and password go into the first
     * servers entry, and the security string, lower-cased, becomes its method. Example:
     * AES-256-GCM is stored as aes-256-gcm. The config is saved under editGuid and the method
     * returns true; a missing settings or servers list throws instead.
     */
    public boolean saveServer(String displayString,String address,int port,String pass,String encString) {

        ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);

        config.setRemarks(displayString);

        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean usersBean = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean();
        usersBean.setId(encString.trim());
        ArrayList<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean> userItems = new ArrayList<>();
        userItems.add(usersBean);

        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean vnext = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(address,port,userItems);

        // When the template already has a vnext list its first entry is taken; otherwise the local
        // vnext gets the trimmed address, the port and the user id.
        if ((config.getOutboundBean() != null && config.getOutboundBean().getSettings() != null && config.getOutboundBean().getSettings().getVnext() != null)) {
            vnext = config.getOutboundBean().getSettings().getVnext().get(0);
        } else {
            vnext.setAddress(address.trim());
            vnext.setPort(port);
            vnext.getUsers().get(0).setId(encString.trim());
        }
        V2rayConfig.OutboundBean.OutSettingsBean outSettingsBean = config.getOutboundBean().getSettings();
        Objects.requireNonNull(outSettingsBean);
        List<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = outSettingsBean.getServers();
        Objects.requireNonNull(servers);
        V2rayConfig.OutboundBean.OutSettingsBean.ServersBean serversBean = servers.get(0);
        serversBean.setAddress(address.trim());
        serversBean.setPort(port);
        serversBean.setPassword(pass);
        serversBean.setMethod(encString.toLowerCase(Locale.US));

        // Transport settings are filled for tcp with empty values and the TLS settings from the
        // string that call returns; without stream settings both steps are skipped.
        V2rayConfig.OutboundBean.StreamSettingsBean streamSettingsBean = config.getOutboundBean().getStreamSettings();
        String tlsSettingsJson = "";
        if (streamSettingsBean != null) {
            tlsSettingsJson = streamSettingsBean.populateTransportSettings("tcp", "", "", "", "", "", "", "", "");
        }

        if(streamSettingsBean!=null)
            streamSettingsBean.populateTlsSettings("", false, tlsSettingsJson);

        MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid, config);
        return true;
    }

    public void initV2Ray() {

        // The speed setting is switched on before the background migration starts.
        settingsStorage.encode("pref_speed_enabled", true);
        migrateLegacy();
    }

    /**
     * Marks the Shadowsocks path and draws Connecting before the request.
     */
    public void shadowShocksVPN(boolean standard){

        isConnecting = true;
        setupView();

        Application.isOpenConnect = false;
        startShadowSocks(standard);

    }

    /**
     * Asks for VPN consent only while pref_mode is unset. VpnService.prepare returns null when
     * consent already exists, so the service starts at once; otherwise the launcher shows the
     * dialog and its result continues to startv2Ray.
     */
    public void startV2RayVPN() {

        if (settingsStorage != null && settingsStorage.decodeString("pref_mode") == null) {
            Intent intent = VpnService.prepare(this);
            Log.wtf(TAG,intent+"");
            if (intent != null) {
                requestPermission.launch(intent);
                return;
            }
        }
        startv2Ray();

    }

    /**
     * Starts the V2Ray service only when a selected server key is stored and non-empty; otherwise
     * it only logs.
     */
    private void startv2Ray() {
        if (mainStorage.decodeString("SELECTED_SERVER") != null && !mainStorage.decodeString("SELECTED_SERVER").equals("")) {
            Log.wtf(TAG,"startv2Ray IF");

            V2RayServiceManager.INSTANCE.startV2Ray(this);
        }else {
            Log.wtf(TAG,"startv2Ray Else");

        }
    }

    /**
     * Stops the OpenConnect VPN through the bound service; without a connector or service it does
     * nothing.
     */
    public final void stopOpenConnectService(){
        if(mConn!=null){
            if(mConn.service!=null) {
                mConn.service.stopVPN();
            }
        }
    }

    /**
     * Requests a Shadowsocks node for the selected server, with the same fallback to the first
     * server as getServerInfo. The reward flag is the inverse of standard.
     */
    public void startShadowSocks(boolean standard){

        Application.isOpenConnect = false;
        isConnected = false;
        isConnecting = true;
        setupView();


        Server server;
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        ArrayList<Server> serverArrayList = userDefaults.getServerList();

        if(userDefaults.getSelectedServerPosition() < serverArrayList.size()){
            server = serverArrayList.get(userDefaults.getSelectedServerPosition());
        }else {
            selectDefaultServer();
            server = serverArrayList.get(0);
        }
        userDefaults.setServerListPosition(server.getListPlaceNumber());


        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("getSSNode");
        requestModel.setRequestKey(userDefaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserSelectedPoolObj(server);
        if(standard){
            requestModel.setRewardButtonClicked(false);
        }else {
            requestModel.setRewardButtonClicked(true);
        }

        initResponseDelay = System.currentTimeMillis();
        Log.wtf("-time","2304 initResponseDelay : "+initResponseDelay);
        finResponseDelay = 0;


        // Node fields are emptied and the user name set to v2Ray before the request, so until the
        // reply arrives no earlier node details are stored.
        userDefaults.setNodeIP("");
        userDefaults.setNodePort(0);
        userDefaults.setPassword("");
        userDefaults.setMaxSessionTime("");
        userDefaults.setUserName("v2Ray");
        userDefaults.setIntPkAppLegSessionID(1000L);
        userDefaults.save();

        // Same base URL check as getServerInfo; on failure the attempt ends and a new hourly proxy
        // is chosen.
        if (!StringChecker.isEmpty(userDefaults.getBase_url()) && URLUtil.isValidUrl(userDefaults.getBase_url())) {

            if(userDefaults.getBase_url().length() > 20){
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", userDefaults.getBase_url().substring(0,20));
            }else{
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", userDefaults.getBase_url());
            }

            gssNodeViewModel.getSSNode(requestModel);
        }else {
            showSnackbar(true, "(SS URL is empty) Restart App or contact support.");
            isConnecting = false;
            isConnected = false;
            setupView();
            mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");

            selectProxyBaseUrlForHour();
        }


    }

    /**
     * Missing fields default to "", 0 and 0. On success the method returns and leaves the flags to
     * the running-state observer. Error replies, a reply without a body, exceptions and a null
     * response clear the connecting state. Other statuses change nothing.
     */
    private void handleSsNodeResponse(ApiResponse response) {
        if(response!= null){
            if (response.status == Status.SUCCESS) {

                retrofit2.Response<ResponseBody> connectResponse = response.data;

                try {
                    if (connectResponse.body() != null) {
                        String responseBodyString = connectResponse.body().string();
                        Log.wtf(TAG, "Get StandardVPNPas SSNode response body received");
                        JSONObject jsonObject = new JSONObject(responseBodyString);
                        String nodeIP = jsonObject.has("nodeIP") ? jsonObject.getString("nodeIP"):"";
                        int nodePort = jsonObject.has("nodePort") ? jsonObject.getInt("nodePort"):0;
                        String password = jsonObject.has("password") ? jsonObject.getString("password"):"";
                        String security = jsonObject.has("security") ? jsonObject.getString("security"):"";
                        long maxSessionTimeMilliSeconds = jsonObject.has("maxSessionTimeMilliSeconds") ? jsonObject.getLong("maxSessionTimeMilliSeconds"):0;

                        UserDefaults userDefaults = new UserDefaults(this);
                        userDefaults.setNodeIP(nodeIP);
                        userDefaults.setNodePort(nodePort);
                        userDefaults.setPassword(password);
                        userDefaults.setMaxSessionTime(maxSessionTimeMilliSeconds+"");
                        userDefaults.setUserName("v2Ray");
                        userDefaults.setIntPkAppLegSessionID(1000L);
                        userDefaults.save();

                        // saveServer returns true or throws, so a parsed reply always goes on to
                        // startV2RayVPN.
                        boolean isSaved = saveServer("shadow_socks", nodeIP, nodePort, password, security);

                        if(isSaved)
                            startV2RayVPN();

                        // the connection state is updated later by the running-state observer
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showSnackbar(true, "(SS TC) Server Error, Please Choose other server and try again!");
                }
            } else if (response.status == Status.ERROR) {
                showSnackbar(true, "(SS BE) Server Error, Please Choose other server and try again!");
            } else {
                return;
            }
        }

        isConnecting = false;
        setupView();
    }

    /**
     * Stops the V2Ray service, resets both flags and the protocol marker, then draws Ready.
     */
    public void stopShadowSocks(){
        Log.wtf(TAG,"onFabClick : IF executed");

        Utils.INSTANCE.stopVService(this);


        isConnected = false;
        isConnecting = false;
        Application.isOpenConnect = false;
        setupView();
    }

    /**
     * Only stops the service; callers reset the flags themselves.
     */
    public void stopV2RayVPN(){

        Utils.INSTANCE.stopVService(this);

    }

}
