/*
 * Shows the connection screen: time elapsed since the stored connection start, a cached native ad,
 * a rating panel that sends feedback, and a heading that follows the VPN state. On creation it
 * reads the saved node IP and port and starts a connection by launching GrantPermissionsActivity
 * with a profile UUID. When no node is stored, it sends the user to LocationActivity instead.
 * While resumed with Application.isOpenConnect set, a bound VPNConnector pushes service updates to
 * the UI thread, where state codes become heading text and application connection flags. Rating
 * feedback goes through ReportIssueViewModel, whose observed result hides the progress and rating
 * panels.
 */
package app.noon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
import app.noon.admob.AdsManager;
import app.noon.model.CommonRequestModel;
import app.noon.model.Server;
import app.noon.networks.ApiResponse;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.service.OpenVpnService;
import app.noon.viewModels.ReportIssueViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityConnectedBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class ConnectedActivity extends AppCompatActivity {

    public ActivityConnectedBinding binding;
    /**
     * Read once when the activity object is constructed, so an ad cached later is not picked up by
     * this instance; a null value skips showing the ad in onCreate.
     */
    public final NativeAd connectedNativeAd = Application.getInstance().getConnectedNativeAd();
    public ReportIssueViewModel viewModel;
    public UserDefaults defaults;

    /**
     * Non-null only between onResume and onPause, and only when Application.isOpenConnect is set;
     * updateOpenConnectUI checks it before touching the service.
     */
    private VPNConnector mConn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConnectedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        defaults = new UserDefaults(getApplicationContext());
        long currentTime = System.currentTimeMillis();

        // Elapsed connection time in seconds
        long timeDifference = (currentTime - Application.getInstance().defaults.getConnectionUnixTime()) / 1000;
        // Minutes and remaining seconds, with no zero padding: 125 seconds gives 2 and 5, shown as
        // 2:5.
        long minute = timeDifference /60;
        long second = timeDifference%60;
        binding.tvDuration.setText(minute+":"+second);

        binding.ivBack.setOnClickListener(v -> backPressed(v));
        binding.ivRatingBar.setOnClickListener(v -> openRatingPanel(v));
        binding.ivClose.setOnClickListener(v -> closeRatingPanel(v));
        binding.btnRateUs.setOnClickListener(v -> reportIssueFromButton(v));
        binding.ratingBar.setOnRatingBarChangeListener(
                (ratingBar, rating, fromUser) -> updateRatingText(ratingBar, rating, fromUser));

        if (connectedNativeAd != null) {
            AdsManager.getInstance().showConnectNativeAd(
                    connectedNativeAd,
                    binding.flNativeAd,
                    binding.flNativeAd,
                    getLayoutInflater(),
                    R.layout.ad_media
            );
        }
        // Must run before any feedback is sent, because ReportIssueClicked calls viewModel
        // directly.
        setupViewModels();
        connectWithVPNServer();
    }

    @Override
    public final void onResume() {
        Log.wtf("-this","resumed");
        super.onResume();
        new UserDefaults(getApplicationContext());
        // onUpdate hands the heading change to runOnUiThread, so views are only touched on the
        // main thread. Without isOpenConnect, mConn stays null and no updates arrive.
        if(Application.isOpenConnect)
            mConn = new VPNConnector(this, true) {
                @Override
                public void onUpdate(OpenVpnService service) {
                    runOnUiThread(() -> updateOpenConnectUI());
                }
            };
    }

    @Override
    public final void onPause() {
        // Unbound and cleared on pause so later callbacks skip the UI update. onResume builds a new
        // connector.
        if (mConn != null) mConn.unbind();
        mConn = null;
        super.onPause();
    }

    /**
     * Falls back to the first server and saves position 0 when the stored position is past the
     * end; for example, with 3 servers and position 3 the fallback is taken. The connection itself
     * uses the node IP and port stored in UserDefaults. An empty server list makes get(0) throw,
     * which the catch prints, so no connection is attempted.
     */
    private void connectWithVPNServer() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        try {
            ArrayList<Server> serverList = defaults.getServerList();
            Server defaultServer = serverList.get(0);
            Server selectedServer;
            if (serverList.size() > defaults.getSelectedServerPosition()) {
                selectedServer = serverList.get(defaults.getSelectedServerPosition());
            } else {
                selectedServer = defaultServer;
                defaults.setSelectedServerPosition(0);
                defaults.save();
            }
            setLocation();
            String  nodeIP = defaults.getNodeIP(),
                    nodePort = "" + defaults.getNodePort();

            // An empty node IP shows an error snackbar and replaces this screen with the location
            // picker.
            if (!nodeIP.isEmpty())
                connectToNode(nodeIP, nodePort);
            else
            {
                showSnackbar(true,"Location Empty. Please select server location");
                goToLocationPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToLocationPage() {
        Intent intent = new Intent(this,LocationActivity.class);
        startActivity(intent);
        finish();
    }
    private void backPressed(View view) {
        onBackPressed();
    }

    private void openRatingPanel(View view) {
        binding.clRating.setVisibility(View.VISIBLE);
    }

    private void closeRatingPanel(View view) {
        binding.clRating.setVisibility(View.GONE);
    }

    private void reportIssueFromButton(View view) {
        ReportIssueClicked();
    }

    private void updateRatingText(RatingBar ratingBar, float rating, boolean fromUser) {
        binding.tvRatingStars.setText(rating + " Stars");
    }

    /**
     * Null responses are ignored. Any other response hides the progress overlay and the rating
     * panel before its status is checked. Only ERROR shows a toast, and a status other than
     * SUCCESS or ERROR just leaves the panels hidden.
     */
    private void applyReportIssueResponse(ApiResponse response) {
        if (response != null) {
            binding.progressLayout.setVisibility(View.GONE);
            binding.clRating.setVisibility(View.GONE);
            if (response.status == Status.SUCCESS) {
                Log.wtf("-this", "Report Issue Response : " + response.data);
            } else if (response.status == Status.ERROR) {
                Log.wtf("-this", "Report Issue Response : " + response.error.getMessage());
                binding.clRating.setVisibility(View.GONE);
                Toast.makeText(this, "(BE) Error Reporting Issue",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void reportIssueObserveViewModel(ReportIssueViewModel viewModel) {
        // With this activity as lifecycle owner, results are delivered only while it is active,
        // and the observer is removed when it is destroyed.
        viewModel.getResponse().observe(this, response -> applyReportIssueResponse(response));
    }

    /**
     * Stores the endpoint as ip + ":" + port, so port 443 ends up after a colon following the IP.
     * It then reuses the first saved VPN profile or, when none exist, creates one through
     * ProfileManager.create.
     */
    public final void connectToNode(String ip, String port) {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setAnyConnectServer(ip+":"+port);
        defaults.save();
        VpnProfile vpnProfile = ProfileManager.getProfiles().size() > 0
                ? ProfileManager.getProfiles().iterator().next()
                : ProfileManager.create("1.1.1.1");

        startOpenConnectVPN(vpnProfile);
    }
    /**
     * Uses the defaults field set in onCreate, so it must not run before onCreate. The start time
     * is saved before GrantPermissionsActivity is launched, and that activity receives the profile
     * UUID under the package name plus .UUID.
     */
    private void startOpenConnectVPN(VpnProfile vpnProfile) {
        long currentTime = System.currentTimeMillis();
        defaults.setInitConnectionInMillis(currentTime);
        defaults.save();
        Intent intent = new Intent(this, GrantPermissionsActivity.class);
        intent.putExtra(getPackageName() + ".UUID", vpnProfile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Starts from the entry at the selected position and replaces it with the last server whose
     * list place number equals the stored list position. An out-of-range selected position throws,
     * and the exception is printed.
     */
    private void setLocation(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        try {
            ArrayList<Server> serverList = defaults.getServerList();
            Server selectedServer;
            selectedServer = serverList.get(defaults.getSelectedServerPosition());
            for(int i=0;i<serverList.size();i++)
                if(serverList.get(i).getListPlaceNumber()==defaults.getServerListPosition())
                    selectedServer = serverList.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing after onPause, when mConn is null, or before the service is bound. Codes 1 to 6
     * set the heading. Code 4 marks connecting, 5 marks connected, and 6 clears only isConnected,
     * leaving isConnecting as it was. Any other code returns without changing the heading.
     */
    private void updateOpenConnectUI() {
        if(mConn!=null) {
            OpenVpnService service = mConn.service;
            if (service != null) {
                String statusText = null;
                switch (service.getConnectionState()) {
                    case 1: {
                        statusText = "Authenticating";
                        Log.wtf("-VPN Status : ", statusText);
                        break;
                    }
                    case 2: {
                        statusText = "Authentication Failed";
                        Log.wtf("-VPN Status : ", statusText);
                        break;
                    }
                    case 3: {
                        statusText = "Authenticated";
                        Log.wtf("-VPN Status : ", statusText);
                        break;
                    }
                    case 4: {
                        statusText = "Connecting";
                        Log.wtf("-VPN Status : ", statusText);
                        Application.getInstance().isConnecting = true;
                        Application.getInstance().isConnected=false;
                        break;
                    }
                    case 5: {
                        statusText = "Connected";
                        Log.wtf("-VPN Status : ",statusText);
                        Application.getInstance().isConnecting = false;
                        Application.getInstance().isConnected = true;
                        break;
                    }
                    case 6: {
                        statusText = "Disconnected";
                        Log.wtf("-VPN Status : ",statusText);
                        Application.getInstance().isConnected=false;
                        break;
                    }
                    default:
                        return;
                }
                binding.tvHeading.setText(statusText);
            }
        }
    }

    /**
     * Requires setupViewModels to have run. The note joins the label and the rating with no space,
     * so a rating of 4.5 gives Connected FeedBack4.5. The progress overlay stays visible until
     * applyReportIssueResponse receives a result.
     */
    public void ReportIssueClicked()
    {
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("reportissue");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(this.getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(this.getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());

        String notes = "Connected FeedBack" + binding.ratingBar.getRating();
        requestModel.setReportIssueString(notes);

        binding.progressLayout.setVisibility(View.VISIBLE);
        viewModel.reportIssue(requestModel);
    }

    public void setupViewModels() {
        viewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);
        reportIssueObserveViewModel(viewModel);
    }

    /**
     * Returns false when there is no connectivity service, no active network, or an active network
     * that is not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
    /**
     * Posts to the main looper, so callers on any thread can use it. The cast requires the
     * snackbar view to use FrameLayout params, which push it 100 pixels down from the top. The
     * snackbar gets an error or success background colour and yellow text.
     */
    public void showSnackbar(boolean error,String message)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TSnackbar snackbar = TSnackbar.make(binding.getRoot(), message, TSnackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.WHITE);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                params.setMargins(0, 100, 0, 0);
                snackbarView.setLayoutParams(params);

                if(error)
                    snackbarView.setBackgroundColor(Color.parseColor("#F44336"));
                else
                    snackbarView.setBackgroundColor(Color.parseColor("#4CAF50"));

                TextView textView = snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();

            }
        });

    }
}
