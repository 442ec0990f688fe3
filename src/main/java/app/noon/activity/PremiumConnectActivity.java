/*
 * Drives the main connect screen for two tunnel paths and keeps its connected and connecting flags
 * in step with them. When the stored use-SS-only flag is off, connectVPN asks the server for
 * credentials through VpnUserPassViewModel, stores them in UserDefaults and hands an OpenConnect
 * profile to GrantPermissionsActivity, after which OpenConnectUiConnector calls back into
 * updateOpenConnectUI on service updates. When the flag is on, GetGSSNodeViewModel supplies a
 * node, saveServer writes a SHADOWSOCKS config to MMKV and startV2RayVPN starts the service, whose
 * running state returns through ConnectViewModel. Application.isOpenConnect records which path is
 * active and decides both the connector built in onResume and the stop taken on the next button
 * tap. State changes end in setupView, which redraws the button area from isConnected and
 * isConnecting.
 */
package app.noon.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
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
import app.noon.requestHandler.ApiUtils;
import app.noon.service.KeepAliveService;
import app.noon.service.OpenVpnService;
import app.noon.viewModels.DisconnectCallViewModel;
import app.noon.viewModels.FailedConnectCallViewModel;
import app.noon.viewModels.GetGSSNodeViewModel;
import app.noon.viewModels.SuccessConnectCallViewModel;
import app.noon.viewModels.VpnUserPassViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityPremiumConnectBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.infradead.libopenconnect.LibOpenConnect;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements DrawerFragment.DrawerListener so taps on drawer rows reach onDrawerListener.
 */
public class PremiumConnectActivity extends AppCompatActivity implements DrawerFragment.DrawerListener {

    private ActivityPremiumConnectBinding binding;

    private VpnUserPassViewModel vpnUserPassViewModel;
    public SuccessConnectCallViewModel successConnectViewModel;
    public FailedConnectCallViewModel failedConnectViewModel;
    public DisconnectCallViewModel disconnectViewModel;
    public GetGSSNodeViewModel ssNodeViewModel;
    private View view;
    /**
     * Together these pick one of three looks in setupView: connected, connecting (animation only)
     * or idle. Each start path sets isConnecting first; the service callbacks later turn it into
     * isConnected or clear both.
     */
    private boolean isConnected = false;
    private boolean isConnecting = false;
    /**
     * Timestamps taken around the credentials request; their difference is saved as the request
     * delay when credentials arrive.
     */
    private long initResponseDelay = 0, finResponseDelay = 0;
    public static final String TAG = "-this";
    public ConnectViewModel connectViewModel;
    /**
     * Rebuilt on each onResume and unbound in onPause; its service field may be null, so each read
     * of it in this class is guarded.
     */
    private VPNConnector mConn;
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; the answer is handled by
     * NotificationPermissionCallback.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new NotificationPermissionCallback(this));

    /**
     * Key under which saveServer stores the generated config through MmkvManager.
     */
    public final String editGuid = "SHADOWSOCKS";
    /**
     * MULTI_PROCESS_MODE lets other processes of the app share these MMKV stores; MAIN is read for
     * the selected server, SETTING for the speed flag and the mode preference.
     */
    private MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private MMKV settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
    /**
     * Receives the result of the system VPN consent screen launched by startV2RayVPN; only
     * RESULT_OK goes on to startv2Ray, so a refusal starts nothing.
     */
    private ActivityResultLauncher<Intent> requestPermission = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    startv2Ray();
                }
            }
    );

    /**
     * setupViewModels runs before initV2Ray because the migration callback calls
     * connectViewModel.reloadServerList, and before onResume, which observes connectViewModel.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPremiumConnectBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        setupViewModels();
        //initialize toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);

        // add toggle to drawer layout
        binding.drawerLayout.addDrawerListener(toggle);

        // synchronize the toggle state
        toggle.syncState();
        binding.ivMenu.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        initV2Ray();
        askNotificationPermission();
    }

    public void initV2Ray() {
        settingsStorage.encode("pref_speed_enabled", true);
        migrateLegacy();
    }

    // Runs the legacy config migration off the main thread and reports its result on the main
    // thread.
    private void migrateLegacy() {
        new Thread(() -> {
            Boolean isMigrated = AngConfigManager.INSTANCE.migrateLegacyConfig(this);
            // A null result means there is nothing to report, so no toast appears; a successful
            // migration also reloads the server list so the migrated entries show up.
            if (isMigrated != null) {
                runOnUiThread(() -> {
                    if (isMigrated) {
                        Toast.makeText(this, getString(R.string.migration_success), Toast.LENGTH_SHORT).show();
                        connectViewModel.reloadServerList();
                    } else {
                        Toast.makeText(this, getString(R.string.migration_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The prompt is skipped when POST_NOTIFICATIONS is already granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Closes any dialog the connector shows and unbinds it before pausing; onResume builds a new
     * connector, so the one unbound here is not used again.
     */
    @Override
    public final void onPause() {
        if (mConn != null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();
    }

    /**
     * Builds an IdleVpnConnector first and replaces it with OpenConnectUiConnector when the
     * OpenConnect path is active, so only that path gets UI updates from the service. On the other
     * path each resume adds one more isRunning observer that only mirrors the value into
     * isConnected. setupView and setLocation then redraw from the stored state.
     */
    @Override
    public final void onResume() {
        super.onResume();
        mConn = new IdleVpnConnector(this, true);
        if (!Application.isOpenConnect) {
            connectViewModel.isRunning().observe(this, isRunning -> isConnected = isRunning);
        } else {
            mConn = new OpenConnectUiConnector(this, this);
        }
        setupView();
        setLocation();
    }

    /**
     * True only when a connector with a service reports state 5, the state updateOpenConnectUI
     * treats as connected; false when the connector or its service is missing.
     */
    private boolean checkConnectionState() {
        if (mConn != null && mConn.service != null) {
            return mConn.service.getConnectionState() == 5;
        }
        return false;
    }

    /**
     * Second half of the OpenConnect start, run once credentials are stored: it clamps the stored
     * server index, refreshes the location row and connects to the stored node. An index past the
     * end, e.g. 4 with three servers, is reset to 0 and saved; an empty list throws at get(0) and
     * the catch only logs it.
     */
    private void connectWithVPNServer() {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        try {
            final ArrayList<Server> ar_Server = userDefaults.getServerList();
            Server userSelectedServerObj = ar_Server.get(0);
            if (ar_Server.size() > userDefaults.getSelectedServerPosition()) {
                userSelectedServerObj = ar_Server.get(userDefaults.getSelectedServerPosition());
            } else {
                userDefaults.setSelectedServerPosition(0);
                userDefaults.save();
            }
            setLocation();
            String nodeIP = userDefaults.getNodeIP();
            String nodePort = "" + userDefaults.getNodePort();
            // With no stored node IP there is nothing to dial, so the user is sent to the location
            // page and this screen finishes.
            if (!nodeIP.isEmpty()) {
                connectOpenConnect(nodeIP, nodePort);
            } else {
                Application.getInstance().showToast("Please select location");
                goToLocationPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the target as host and port joined by a colon, e.g. node and 443 give node:443, then
     * reuses the first profile the ProfileManager iterator returns, or creates one when none
     * exist.
     */
    public final void connectOpenConnect(String hostname, String portnumber) {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        userDefaults.setAnyConnectServer(hostname + ":" + portnumber);
        userDefaults.save();
        VpnProfile vpnProfile;
        if (ProfileManager.getProfiles().size() > 0) {
            vpnProfile = ProfileManager.getProfiles().iterator().next();
        } else {
            vpnProfile = ProfileManager.create("1.1.1.1");
        }
        startOpenConnectVPN(vpnProfile);
    }

    // Passes the profile to GrantPermissionsActivity by its UUID.
    private void startOpenConnectVPN(VpnProfile vpnProfile) {
        Intent intent = new Intent(this, GrantPermissionsActivity.class);
        // The extra key is the package name plus .UUID, so the receiving activity has to build the
        // same key to find the profile.
        intent.putExtra(getPackageName() + ".UUID", vpnProfile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Sends the getPremiumUserpass request; the answer arrives in the observer registered by
     * getVPNUserPassObserveViewModel. A stored index outside the list resets the stored selection
     * through selectDefaultServer while the local index stays 0, so with three servers and a
     * stored 5 the first server is sent.
     */
    private void getServerInfo(String routePrefix, String routePort) {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        final ApiUtils apiUtils = new ApiUtils();
        final ArrayList<Server> ar_Server = userDefaults.getServerList();
        int selectedPosition = 0;
        if ((userDefaults.getSelectedServerPosition()) < ar_Server.size()) {
            selectedPosition = userDefaults.getSelectedServerPosition();
        } else {
            selectDefaultServer();
        }
        Server userSelectedServerObj = ar_Server.get(selectedPosition);
        // The place number saved here is what setLocation and setRemovalOfThisServerInfuture read
        // back later.
        userDefaults.setServerListPosition(userSelectedServerObj.getListPlaceNumber());
        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("getPremiumUserpass");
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
        requestModel.setUserSelectedPoolObj(userSelectedServerObj);
        // finResponseDelay is zeroed until the credentials answer sets it.
        initResponseDelay = System.currentTimeMillis();
        finResponseDelay = 0;
        vpnUserPassViewModel.getvpnuserpass(requestModel);
    }

    /**
     * Builds a SHADOWSOCKS ServerConfig from the node details and writes it under editGuid. The
     * first entry of the settings' servers list gets the trimmed address, the port, the password
     * and the method; transport is plain tcp with empty header, host, path and key values, and TLS
     * gets an empty security value with the SNI returned by the transport step. Every run that
     * completes returns true; null settings or servers make requireNonNull throw instead, which
     * the caller's catch turns into the server error toast.
     */
    public boolean saveServer(String remarks, String address, int port, String pwd, String security) {
        ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);
        config.setRemarks(remarks);

        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean usersBean = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean();
        usersBean.setId(security.trim());
        ArrayList<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean> usersBeanList = new ArrayList<>();
        usersBeanList.add(usersBean);
        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean vnextBean = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(
                address,
                port,
                usersBeanList
        );

        if (config.getOutboundBean() != null && config.getOutboundBean().getSettings() != null
                && config.getOutboundBean().getSettings().getVnext() != null) {
            config.getOutboundBean().getSettings().getVnext().get(0);
        } else {
            vnextBean.setAddress(address.trim());
            vnextBean.setPort(port);
            vnextBean.getUsers().get(0).setId(security.trim());
        }
        V2rayConfig.OutboundBean.OutSettingsBean settings = config.getOutboundBean().getSettings();
        Objects.requireNonNull(settings);
        List<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = settings.getServers();
        Objects.requireNonNull(servers);
        V2rayConfig.OutboundBean.OutSettingsBean.ServersBean server = servers.get(0);
        server.setAddress(address.trim());
        server.setPort(port);
        server.setPassword(pwd);
        server.setMethod(security.toLowerCase(Locale.US));
        V2rayConfig.OutboundBean.StreamSettingsBean streamSettings = config.getOutboundBean().getStreamSettings();

        //transport
        String transport = "tcp";

        String headerType = "";
        String requestHost = "";
        String path = "";
        String seed = "";
        String quicSecurity = "";
        String key = "";

        // The transport step runs only when the config has stream settings; without them the SNI
        // stays empty and TLS is not set.
        String sni = streamSettings != null
                ? streamSettings.populateTransportSettings(
                transport,
                headerType,
                requestHost,
                path,
                seed,
                quicSecurity,
                key,
                seed,
                ""
        ) : "";
        //tls
        String streamSecurity = "";
        if (streamSettings != null) {
            streamSettings.populateTlsSettings(
                    streamSecurity,
                    false,
                    sni
            );
        }

        MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid, config);
        return true;
    }

    /**
     * Button handler: when connected it shows the animation, hides the status area and stops the
     * active path after 1000 ms; otherwise it starts a connection. The OpenConnect stop leaves the
     * flags for updateOpenConnectUI to clear, while the V2Ray stop clears them and redraws at
     * once.
     */
    public void connectVPN(View v) {
        if (isConnected) {
            binding.animationView.setVisibility(View.VISIBLE);
            binding.llTopView.setVisibility(View.INVISIBLE);
            // The no-argument Handler binds to the calling thread's looper, the main one for a
            // click, so the delayed stop runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Application.isOpenConnect) {
                        stopOpenConnect();
                    } else {
                        stopV2RayVPN();
                        isConnected = false;
                        isConnecting = false;
                        setupView();
                    }
                }
            }, 1000);
        } else
            connectVPN();
    }

    /**
     * Picks the path from the stored use-SS-only flag rather than from Application.isOpenConnect;
     * each branch then sets that flag for later stop and resume handling.
     */
    public void connectVPN() {
        final UserDefaults userDefaults = new UserDefaults(this);
        if (userDefaults.isUseSsOnly()) {
            shadowShocksVPN();
        } else {
            OpenConnectVPN();
        }
    }

    public void OpenConnectVPN() {
        isConnecting = true;
        setupView();
        // The active path is recorded before the request, so a resume while it is pending builds
        // the UI connector.
        Application.isOpenConnect = true;
        connectVPNServer();
    }

    /**
     * An Auto route prefix is replaced first, since selectDefaultServer stores the first server's
     * display string as the prefix.
     */
    public void connectVPNServer() {
        binding.animationView.setVisibility(View.VISIBLE);
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if (userDefaults.getRoutePrefix().equalsIgnoreCase("Auto")) {
            selectDefaultServer();
        }
        getServerInfo(userDefaults.getRoutePrefix(), userDefaults.getRoutePrefix());
    }

    public void shadowShocksVPN() {
        isConnecting = true;
        setupView();
        Application.isOpenConnect = false;
        startShadowSocks();
    }

    /**
     * Reports the end of a session. Traffic is added only when a service is present, as received
     * plus sent bytes from the connector's newStats, e.g. 3,000 + 1,000 = 4,000; duration is the
     * stored end time minus start time divided by 1000, e.g. 125,000 ms gives 125.
     */
    public void callDisconnecttAPI() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setRequestKey(userDefaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        requestModel.setUserRequestSourceIPv4(userDefaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(userDefaults.getIntPkAppLegSessionID());
        requestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        requestModel.setNodeIP(userDefaults.getNodeIP());
        requestModel.setUsername(userDefaults.getUserName());
        if (mConn != null && mConn.service != null) {
            LibOpenConnect.VPNStats stats = mConn.newStats;
            requestModel.setTotalDataTransferInBytes(stats.rxBytes + stats.txBytes);
        }
        requestModel.setTotalConnectedTimeInSeconds((userDefaults.getEndConnectionInMillis() - userDefaults.getInitConnectionInMillis()) / 1000);

        disconnectViewModel.getDisconnectCall(requestModel);
    }

    /**
     * Reports an attempt that ended without connecting; updateOpenConnectUI calls it in state 6
     * while both connecting flags are set.
     */
    public void callFailedConnectAPI() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setRequestKey(userDefaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserRequestSourceIPv4(userDefaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(userDefaults.getIntPkAppLegSessionID());
        requestModel.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
        requestModel.setNodeIP(userDefaults.getNodeIP());
        requestModel.setUsername(userDefaults.getUserName());

        failedConnectViewModel.getFailedConnectCall(requestModel);
    }

    /**
     * Reports a completed connection and starts KeepAliveService, which stopV2RayVPN stops again;
     * it is called from updateOpenConnectUI and from the isRunning observer.
     */
    public void callSuccessConnectAPI() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setRequestKey(userDefaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserRequestSourceIPv4(userDefaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(userDefaults.getIntPkAppLegSessionID());
        requestModel.setNodeIP(userDefaults.getNodeIP());
        requestModel.setUsername(userDefaults.getUserName());

        successConnectViewModel.getSuccessConnectCall(requestModel);
        Intent serviceIntent = new Intent(this, KeepAliveService.class);
        startService(serviceIntent);
    }

    /**
     * Handles the credentials response, which has three outcomes: a reset-session dialog, stored
     * credentials followed by a connect (or a maintenance dialog), or a server-error toast. All
     * but the connect return the screen to idle.
     */
    private void getVPNUserPassObserveViewModel(VpnUserPassViewModel vpnUserPassViewModel) {
        vpnUserPassViewModel.getResponse().observe(PremiumConnectActivity.this, apiResponse -> {
            if (apiResponse != null) {
                switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = apiResponse.data;
                        try {
                            if (response.body() != null) {
                                // string() reads the whole OkHttp body, which can be consumed only
                                // once, so the text is kept in responseData.
                                String responseData = response.body().string();

                                JSONObject jsonObject = new JSONObject(responseData);

                                final UserDefaults userDefaults = new UserDefaults(getApplicationContext());

                                // A resetSessionAndStartOver key takes priority over credentials;
                                // resetSessionMessage must then be present too, or getString
                                // throws into the catch below.
                                if (jsonObject.has("resetSessionAndStartOver")) {
                                    final boolean resetStatus = jsonObject.getBoolean("resetSessionAndStartOver");
                                    final String resetMessage = jsonObject.getString("resetSessionMessage");
                                    // The dialog appears when the flag is true or a message is
                                    // given; a non-empty message is shown as is, otherwise the
                                    // fixed session-ended text, since prefixing the empty message
                                    // adds nothing.
                                    if (resetStatus || !resetMessage.isEmpty()) {
                                        final Dialog dialog = new Dialog(PremiumConnectActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setContentView(R.layout.incomplete_dialog_layout);
                                        TextView tv_message = dialog.findViewById(R.id.tv_message_dialog);
                                        tv_message.setText(!resetMessage.isEmpty() ?
                                                ("" + resetMessage) :
                                                (resetMessage + "session ended, tapping ok will renew your session."));
                                        AppCompatButton btn_ok = dialog.findViewById(R.id.ok_btn);
                                        btn_ok.setOnClickListener(view -> dialog.dismiss());
                                        dialog.show();
                                    }
                                    isConnecting = false;
                                    setupView();
                                } else {
                                    if (jsonObject.has("username") && jsonObject.has("password")) {
                                        // Stores the round trip, e.g. a request sent at 10,000 ms
                                        // and answered at 10,450 ms gives 450.
                                        finResponseDelay = System.currentTimeMillis();
                                        userDefaults.setRequestDelay(finResponseDelay - initResponseDelay);

                                        userDefaults.setUserName(jsonObject.getString("username"));
                                        userDefaults.setPassword(jsonObject.getString("password"));
                                        // maxSessionTimeMilliSeconds, nodeIP and nodePort are
                                        // required alongside the credentials; a missing one throws
                                        // and ends in the server error toast. intPkAppLegSessionID
                                        // is optional and keeps its earlier stored value when
                                        // absent.
                                        userDefaults.setMaxSessionTime(jsonObject.getInt("maxSessionTimeMilliSeconds") + "");
                                        userDefaults.setNodeIP(jsonObject.getString("nodeIP"));
                                        userDefaults.setNodePort(jsonObject.getInt("nodePort"));
                                        if (jsonObject.has("intPkAppLegSessionID")) {
                                            userDefaults.setIntPkAppLegSessionID(jsonObject.getInt("intPkAppLegSessionID"));
                                        }
                                        userDefaults.save();

                                        // A true forceSelectFirstRoute halts this attempt: the OK
                                        // button marks the current server for removal, switches to
                                        // the first server and refreshes the location row, leaving
                                        // the user to tap connect again.
                                        if (jsonObject.has("forceSelectFirstRoute")) {
                                            final boolean isForceSelectFirstRoute = jsonObject.getBoolean("forceSelectFirstRoute");
                                            if (isForceSelectFirstRoute) {
                                                final Dialog dialog = new Dialog(PremiumConnectActivity.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                dialog.setCancelable(false);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setContentView(R.layout.incomplete_dialog_layout);

                                                TextView tv_message_dialog = dialog.findViewById(R.id.tv_message_dialog);
                                                tv_message_dialog.setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");

                                                AppCompatButton ok_btn = dialog.findViewById(R.id.ok_btn);
                                                ok_btn.setOnClickListener(view -> {
                                                    dialog.dismiss();
                                                    setRemovalOfThisServerInfuture();
                                                    selectDefaultServer();
                                                    setLocation();
                                                });

                                                dialog.show();
                                                isConnecting = false;
                                                setupView();
                                            } else {
                                                // connectWithVPNServer reads the node back from
                                                // UserDefaults, so it is only called once a
                                                // non-empty node IP has been saved.
                                                if (!userDefaults.getNodeIP().isEmpty()) {
                                                    connectWithVPNServer();
                                                }
                                            }
                                        } else {
                                            if (!userDefaults.getNodeIP().isEmpty()) {
                                                connectWithVPNServer();
                                            }
                                        }
                                    } else {
                                        Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                                        isConnecting = false;
                                        setupView();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // JSON, IO and missing-key failures all land here and return the
                            // screen to idle with a toast.
                            e.printStackTrace();
                            e.toString();
                            Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                            isConnecting = false;
                            setupView();
                        }
                        break;
                    // A failed request returns the screen to idle without a message.
                    case ERROR:
                        isConnecting = false;
                        setupView();
                        break;
                }
            }
        });
    }

    /**
     * Neither outcome of the success report changes the screen.
     */
    private void getSuccessConnectObserveViewModel(SuccessConnectCallViewModel successConnectViewModel) {
        successConnectViewModel.getResponse().observe(PremiumConnectActivity.this, apiResponse -> {
            if (apiResponse != null) {
                switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = apiResponse.data;
                        break;
                    case ERROR:
                        break;
                }
            }
        });
    }

    /**
     * Neither outcome of the failure report changes the screen.
     */
    private void getFailedConnectObserveViewModel(FailedConnectCallViewModel failedConnectViewModel) {
        failedConnectViewModel.getResponse().observe(PremiumConnectActivity.this, apiResponse -> {
            if (apiResponse != null) {
                switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = apiResponse.data;
                        break;
                    case ERROR:
                        break;
                }
            }
        });
    }

    /**
     * With no stored pref_mode, VPN consent is checked first: VpnService.prepare returns null when
     * the app already holds it, so the service starts at once; otherwise the system consent screen
     * is launched and requestPermission continues on approval. A stored pref_mode skips the check.
     */
    public void startV2RayVPN() {
        if (settingsStorage != null && settingsStorage.decodeString("pref_mode") == null) {
            Intent intent = VpnService.prepare(this);
            if (intent == null) {
                startv2Ray();
            } else {
                requestPermission.launch(intent);
            }
        } else {
            startv2Ray();
        }
    }

    /**
     * Stops the V2Ray service, reports the disconnect and stops the KeepAliveService started by
     * callSuccessConnectAPI.
     */
    public void stopV2RayVPN() {
        Utils.INSTANCE.stopVService(this);
        callDisconnecttAPI();
        stopService(new Intent(getBaseContext(), KeepAliveService.class));
    }

    /**
     * Sends the getSSNode request with the same device fields and index fallback as getServerInfo,
     * plus the reward flag; the node arrives in the observer registered by
     * getSSNodeObserveViewModel.
     */
    public void startShadowSocks() {
        Application.isOpenConnect = false;
        isConnected = false;
        isConnecting = true;
        setupView();
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        final ApiUtils apiUtils = new ApiUtils();

        final ArrayList<Server> ar_Server = userDefaults.getServerList();
        int selectedPosition = 0;
        if ((userDefaults.getSelectedServerPosition()) < ar_Server.size()) {
            selectedPosition = userDefaults.getSelectedServerPosition();
        } else {
            selectDefaultServer();
        }
        Server userSelectedServerObj = ar_Server.get(selectedPosition);
        userDefaults.setServerListPosition(userSelectedServerObj.getListPlaceNumber());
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
        requestModel.setUserSelectedPoolObj(userSelectedServerObj);
        requestModel.setRewardButtonClicked(true);
        initResponseDelay = System.currentTimeMillis();
        finResponseDelay = 0;
        ssNodeViewModel.getSSNode(requestModel);
    }

    /**
     * Besides stopping the service and clearing the flags, this sets Application.isOpenConnect
     * back to true, so the next onResume builds the OpenConnect UI connector.
     */
    public void stopShadowSocks() {
        Utils.INSTANCE.stopVService(this);
        isConnected = false;
        isConnecting = false;
        Application.isOpenConnect = true;
        setupView();
    }

    /**
     * Missing fields fall back to empty strings and zero, unlike the credentials observer, which
     * throws on them. The fixed username and session ID are saved because the success and
     * disconnect reports read both from UserDefaults. A null body returns the screen to idle
     * without a toast.
     */
    private void getSSNodeObserveViewModel(GetGSSNodeViewModel ssNodeViewModel) {
        ssNodeViewModel.getResponse().observe(PremiumConnectActivity.this, apiResponse -> {
            if (apiResponse != null) {
                switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = apiResponse.data;
                        try {

                            if (response.body() != null) {
                                String responseData = response.body().string();
                                String nodeIP = "", password = "", security = "";
                                int nodePort = 0;
                                long maxSessionTimeMilliSeconds = 0;
                                JSONObject jsonObject = new JSONObject(responseData);

                                if (jsonObject.has("nodeIP")) {
                                    nodeIP = jsonObject.getString("nodeIP");
                                }
                                if (jsonObject.has("nodePort")) {
                                    nodePort = jsonObject.getInt("nodePort");
                                }
                                if (jsonObject.has("password")) {
                                    password = jsonObject.getString("password");
                                }
                                if (jsonObject.has("security")) {
                                    security = jsonObject.getString("security");
                                }
                                if (jsonObject.has("maxSessionTimeMilliSeconds")) {
                                    maxSessionTimeMilliSeconds = jsonObject.getLong("maxSessionTimeMilliSeconds");
                                }
                                final UserDefaults userDefaults = new UserDefaults(this);
                                userDefaults.setNodeIP(nodeIP);
                                userDefaults.setNodePort(nodePort);
                                userDefaults.setPassword(password);
                                userDefaults.setMaxSessionTime(maxSessionTimeMilliSeconds + "");
                                userDefaults.setUserName("v2Ray");
                                userDefaults.setIntPkAppLegSessionID(1000L);
                                userDefaults.save();

                                // saveServer returns true whenever it completes, so the service
                                // starts unless it threw.
                                if (saveServer("shadow_socks", nodeIP, nodePort, password, security)) {
                                    startV2RayVPN();
                                }
                            } else {
                                isConnecting = false;
                                setupView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                            isConnecting = false;
                            setupView();
                        }
                        break;
                    case ERROR:
                        isConnecting = false;
                        setupView();
                        break;
                }
            }
        });
    }

    /**
     * Starts only when MAIN storage holds a non-empty SELECTED_SERVER; null and empty both skip
     * the call.
     */
    private void startv2Ray() {
        if (mainStorage.decodeString("SELECTED_SERVER") != null && !mainStorage.decodeString("SELECTED_SERVER").equals("")) {
            V2RayServiceManager.INSTANCE.startV2Ray(this);
        }
    }

    /**
     * Only asks the service to stop; the flag and view changes follow through updateOpenConnectUI.
     */
    public final void stopOpenConnect() {
        if (mConn != null && mConn.service != null) {
            mConn.service.stopVPN();
        }
    }

    /**
     * Runs on the UI thread for each service update via refreshOpenConnectUI. States 1 to 4 leave
     * the switch for the shared tail that shows the connecting look, with 4 also setting the
     * app-wide isConnecting flag; states 5 and 6 return early with their own handling and any
     * other value is ignored.
     */
    private void updateOpenConnectUI() {
        if (mConn == null || mConn.service == null) {
            return;
        }
        // 1-4: a connection attempt is in progress, 5: connected, 6: disconnected or failed
        switch (mConn.service.getConnectionState()) {
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                Application.getInstance().isConnecting = true;
                break;
            case 5:
                // Only the first update in state 5 flips the flags, and the success report goes
                // out only when this screen started the attempt, so an update that finds the
                // tunnel up with no pending attempt sends none. Later updates only refresh the
                // traffic counters.
                if (!isConnected) {
                    isConnected = true;
                    if (isConnecting) {
                        callSuccessConnectAPI();
                    }
                    isConnecting = false;
                    binding.animationView.setVisibility(View.GONE);
                    Application.getInstance().isConnecting = false;
                    mConn.service.displayForegroundNotification();
                    setupView();
                }
                try {
                    // Up shows sent bytes and down shows received bytes from deltaStats, formatted
                    // by humanReadableByteCountSI.
                    String upVol = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.txBytes);
                    String downVol = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.rxBytes);
                    binding.tvUpVol.setText(upVol);
                    binding.tvDownVol.setText(downVol);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 6:
                // A drop while both the local and app-wide connecting flags are set counts as a
                // failed attempt; a drop after connecting counts as a disconnect. The failure
                // branch leaves the app-wide flag set, so the block below also shows the failure
                // toast: a failed attempt yields both the report and the toast.
                if ((isConnecting) && Application.getInstance().isConnecting) {
                    callFailedConnectAPI();
                    isConnected = false;
                    isConnecting = false;
                    setupView();
                } else if (isConnected) {
                    callDisconnecttAPI();
                    isConnected = false;
                    isConnecting = false;
                    setupView();
                }
                isConnected = false;
                try {
                    binding.tvUpVol.setText(getResources().getString(R.string.demo_up_data_text));
                    binding.tvDownVol.setText(getResources().getString(R.string.demo_down_data_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached when only the app-wide flag is set, which shows the toast with no
                // report.
                if (Application.getInstance().isConnecting) {
                    Application.getInstance().isConnecting = false;
                    isConnecting = false;
                    binding.animationView.setVisibility(View.GONE);
                    setupView();
                    Application.getInstance().showToast("VPN Server Connection Failed, please try again later.");
                }
                return;
            default:
                return;
        }
        // Shared tail for states 1 to 4: not connected yet, still connecting.
        isConnected = false;
        isConnecting = true;
        setupView();
    }

    public void selectLocation(View view) {
        // Disabling the row stops a second tap from opening the location page again before this
        // activity finishes.
        binding.llLocation.setClickable(false);
        goToLocationPage();
    }

    /**
     * Two presses within 2000 ms go to the home screen without finishing this activity; the first
     * press only arms exitPending, and a delayed task on the main looper disarms it. E.g. presses
     * at 0 and 1,500 ms leave, presses at 0 and 2,500 ms only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Read and written only by onBackPressed and its delayed reset, both on the main thread.
     */
    public boolean exitPending = false;

    /**
     * Opens the premium screen with this screen's name under RootPage and finishes this one.
     */
    public void goToPremiumPage(View view) {
        Intent intent = new Intent(PremiumConnectActivity.this, PremiumActivity.class);
        intent.putExtra("RootPage", "PremiumConnectActivity");
        startActivity(intent);
        finish();
    }

    /**
     * Makes the first list entry the selection: its place number, its display string as route
     * prefix and index 0 are saved together, so later reads of any of the three see the first
     * server. An empty list throws at get(0).
     */
    private void selectDefaultServer() {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        final ArrayList<Server> ar_Server = userDefaults.getServerList();
        Server userSelectedServerObj = ar_Server.get(0);
        userDefaults.setServerListPosition(userSelectedServerObj.getListPlaceNumber());
        userDefaults.setRoutePrefix(userSelectedServerObj.getDisplayString());
        userDefaults.setSelectedServerPosition(0);
        userDefaults.save();
    }

    /**
     * Appends the current place number to the stored removal list, e.g. [4] with current 7 becomes
     * [4, 7]; a number already in the list is added again.
     */
    private void setRemovalOfThisServerInfuture() {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        int pos = userDefaults.getServerListPosition();
        ArrayList<Integer> ar_Position = new ArrayList<>();
        if (userDefaults.getSelectedServerPositionForRemove() != null) {
            ar_Position = userDefaults.getSelectedServerPositionForRemove();
        }
        ar_Position.add(pos);
        userDefaults.setSelectedServerPositionForRemove(ar_Position);
        userDefaults.save();
    }

    /**
     * Redraws from the account type and the two flags. Type 1 shows the free layout, 2 the premium
     * layout with the trial label, any other value the premium label; 1 and 2 also show the
     * upgrade button. Connected and idle set the status drawable and hide the animation at the
     * end, while connecting hides the status area and returns early with the animation visible.
     */
    private void setupView() {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if (userDefaults.getIsFreeOrTrialOrPremium() == 1) {
            binding.llViewPremium.setVisibility(View.GONE);
            binding.llViewFree.setVisibility(View.VISIBLE);
            binding.toolbarUpgrade.setVisibility(View.VISIBLE);
        } else {
            binding.llViewFree.setVisibility(View.GONE);
            binding.llViewPremium.setVisibility(View.VISIBLE);
            if (userDefaults.getIsFreeOrTrialOrPremium() == 2) {
                binding.tvUserType.setText(getResources().getString(R.string.trial));
                binding.toolbarUpgrade.setVisibility(View.VISIBLE);
            } else {
                binding.tvUserType.setText(getResources().getString(R.string.premium));
            }
        }
        if (isConnected) {
            binding.llTopView.setVisibility(View.VISIBLE);
            binding.llTopView.setBackground(getResources().getDrawable(R.drawable.icon_connected));
        } else {
            if (isConnecting) {
                binding.llTopView.setVisibility(View.INVISIBLE);
                binding.animationView.setVisibility(View.VISIBLE);
                return;
            } else {
                binding.llTopView.setVisibility(View.VISIBLE);
                binding.llTopView.setBackground(getResources().getDrawable(R.drawable.icon_disconnected));
            }
        }
        binding.animationView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts from the entry at the stored index, then overrides it with the last entry whose place
     * number equals the stored list position, e.g. index 0 and position 12 pick the server
     * numbered 12 when one exists. The flag loads through Glide with the location icon as
     * placeholder and error image, a 60,000 ms timeout and a circle crop. An out-of-range index
     * throws and falls back to the plain icon and an empty label.
     */
    private void setLocation() {
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        try {
            final ArrayList<Server> ar_Server = userDefaults.getServerList();
            Server userSelectedServerObj = ar_Server.get(userDefaults.getSelectedServerPosition());

            for (int i = 0; i < ar_Server.size(); i++) {
                if (ar_Server.get(i).getListPlaceNumber() == userDefaults.getServerListPosition()) {
                    userSelectedServerObj = ar_Server.get(i);
                }
            }

            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.placeholder(getResources().getDrawable(R.drawable.icon_location)).error(getResources().getDrawable(R.drawable.icon_location));

            Glide.with(this).applyDefaultRequestOptions(requestOptions).load(userSelectedServerObj.getFlagImageUrl()).timeout(60000).apply(RequestOptions.circleCropTransform()).into(binding.ivLocation);
            binding.tvLocation.setText(userSelectedServerObj.getDisplayString());
        } catch (Exception e) {
            e.printStackTrace();
            binding.ivLocation.setImageResource(R.drawable.icon_location);
            binding.tvLocation.setText("");
        }
    }

    private void goToLocationPage() {
        Intent intent = new Intent(PremiumConnectActivity.this, LocationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each response LiveData is observed with this activity as owner, so callbacks arrive only
     * while it is started and are removed when it is destroyed. ConnectViewModel alone goes
     * through the factory, which supplies the application and an AppRepository.
     */
    public void setupViewModels() {
        vpnUserPassViewModel = new ViewModelProvider(this).get(VpnUserPassViewModel.class);
        getVPNUserPassObserveViewModel(vpnUserPassViewModel);

        successConnectViewModel = new ViewModelProvider(this).get(SuccessConnectCallViewModel.class);
        getSuccessConnectObserveViewModel(successConnectViewModel);

        failedConnectViewModel = new ViewModelProvider(this).get(FailedConnectCallViewModel.class);
        getFailedConnectObserveViewModel(failedConnectViewModel);

        disconnectViewModel = new ViewModelProvider(this).get(DisconnectCallViewModel.class);
        getDisconnectObserveViewModel(disconnectViewModel);

        ssNodeViewModel = new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
        getSSNodeObserveViewModel(ssNodeViewModel);

        AppRepository mainRepository = new AppRepository();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(getApplication(), mainRepository);
        connectViewModel = new ViewModelProvider(this, factory).get(ConnectViewModel.class);
        setupViewModelObserver(connectViewModel);
    }

    /**
     * Each true emission redraws as connected and sends a success report; false returns to idle.
     * startListenBroadcast is called once all three observers are attached.
     */
    private void setupViewModelObserver(ConnectViewModel connectViewModel) {
        connectViewModel.isRunning().observe(this, isRunning -> {
            if (isRunning) {
                isConnected = true;
                isConnecting = false;
                setupView();
                callSuccessConnectAPI();
            } else {
                isConnected = false;
                isConnecting = false;
                setupView();
            }
        });
        connectViewModel.getConnectedTimeInSec().observe(this, connectTime -> {

        });
        connectViewModel.getConnectedStatsData().observe(this, liveTraffic -> {
            // the stats arrive as "<up> - <down>"
            String[] traffic = liveTraffic.split(" - ");
            // E.g. "1.2 MB - 3.4 MB" gives up "1.2 MB" and down "3.4 MB".
            String upTraffic = traffic[0];
            String downTraffic = traffic[1];
            binding.tvUpVol.setText("" + upTraffic);
            binding.tvDownVol.setText("" + downTraffic);
        });
        connectViewModel.startListenBroadcast();
    }

    /**
     * Neither outcome of the disconnect report changes the screen.
     */
    private void getDisconnectObserveViewModel(DisconnectCallViewModel disconnectViewModel) {
        disconnectViewModel.getResponse().observe(PremiumConnectActivity.this, apiResponse -> {
            if (apiResponse != null) {
                switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = apiResponse.data;
                        break;
                    case ERROR:
                        break;
                }
            }
        });
    }

    private void displayIncompleteAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.incomplete_dialog_layout);
        AppCompatButton ok_btn = dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void showDisconnectAlert() {
        new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.confirm_dialog_layout_2);
        AppCompatButton yes_btn = dialog.findViewById(R.id.yes_btn);
        AppCompatButton no_btn = dialog.findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(view -> {
            dialog.dismiss();
            stopOpenConnect();
        });
        no_btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void showExpiredDialog(Context context, String userType) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_expired_layout);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        tv_message.setText(getString(userType.equalsIgnoreCase("2") ? R.string.trial_expired : R.string.premium_expired));
        AppCompatButton btn_ok = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            // reset the stored purchase and continue as a free user
            final UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            userDefaults.setIsFreeOrTrialOrPremium(1);
            userDefaults.setPackageName("");
            userDefaults.setSku("");
            userDefaults.setPurchaseToken("");
            userDefaults.setPurchaseTimeMillis("");
            userDefaults.setPurchaseState("");
            userDefaults.setConsumptionState("");
            userDefaults.setOrderId("");
            userDefaults.setAcknowledgementState("");
            userDefaults.save();
            dialog.dismiss();
            if (userDefaults.getRoutePrefix().equalsIgnoreCase("default")) {
                selectDefaultServer();
            }
            getServerInfo(userDefaults.getRoutePrefix(), userDefaults.getRoutePrefix());
        });
        dialog.show();
    }

    private void showSplitConnectDialog() {
        new UserDefaults(getApplicationContext());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_authenticate_layout);
        TextView tvMain = dialog.findViewById(R.id.tvMain);
        tvMain.setText("Please disconnect the VPN to change the setting.");
        AppCompatButton ok_btn = dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Closes the drawer first, then routes by the tapped row's view ID; IDs not listed only close
     * the drawer.
     */
    @Override
    public void onDrawerListener(int view_id) {
        binding.drawerLayout.closeDrawers();
        switch (view_id) {
            case R.id.rl_my_account:
                goToMyAccount();
                break;
            case R.id.rl_report_issue:
                goToReportIssue();
                break;
            case R.id.rl_faq:
                goToFAQ();
                break;
            case R.id.rl_about:
                goToAboutPage();
                break;
            case R.id.rl_rate:
                goToLikePage();
                break;
            case R.id.rl_privacy_policy:
                goToPrivacyPolicy();
                break;
            case R.id.rl_share:
                shareApp();
                break;
        }
    }

    private void goToFAQ() {
        Intent intent = new Intent(PremiumConnectActivity.this, FAQActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToMyAccount() {
        Intent intent = new Intent(PremiumConnectActivity.this, AccountActivity.class);
        intent.putExtra("RootPage", "PremiumConnectActivity");
        startActivity(intent);
        finish();
    }

    private void goToReportIssue() {
        Intent intent = new Intent(PremiumConnectActivity.this, ReportIssueActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToPrivacyPolicy() {
        Intent intent = new Intent(PremiumConnectActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToAboutPage() {
        Intent intent = new Intent(PremiumConnectActivity.this, AboutActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the store link from resources without finishing this screen; a failure to start it,
     * such as no app to handle the link, is only logged.
     */
    private void goToLikePage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares fixed text through the system chooser without finishing this screen; any exception is
     * dropped silently.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Noon VPN");
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=app.noon.vpn";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
        }
    }

    // Lets the helper classes in this package reach the private view binding.
    ActivityPremiumConnectBinding getBinding() {
        return binding;
    }

    // Lets the OpenConnect connector refresh the connection UI.
    void refreshOpenConnectUI() {
        updateOpenConnectUI();
    }
}
