/*
 * Shows the screen after the VPN disconnects. onCreate displays the time elapsed since the stored
 * connection start, wires the back buttons, the rating panel and an optional native ad, then
 * attaches the report-issue observer. Tapping rate sends a report carrying the star rating through
 * the view model, and the observer hides the rating and progress views when a response arrives.
 * While the activity is resumed in OpenConnect mode, a VPNConnector pushes service updates to the
 * UI thread, where the state code sets the heading and the shared connection flags on Application.
 */
package app.noon.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.noon.Application;
import app.noon.admob.AdsManager;
import app.noon.model.CommonRequestModel;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.service.OpenVpnService;
import app.noon.viewModels.ReportIssueViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityDisconnectBinding;
import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

import com.google.android.gms.ads.nativead.NativeAd;

public class DisconnectActivity extends AppCompatActivity {
    /**
     * Created in onResume only when Application.isOpenConnect is set, and set to null in onPause,
     * so it is null whenever the activity is not resumed; updateOpenConnectUI checks for that.
     */
    private VPNConnector mConn;

    public ActivityDisconnectBinding binding;
    public UserDefaults defaults;
    /**
     * Read from the Application once, when the activity object is constructed and before onCreate
     * runs; when it is null, onCreate skips the ad.
     */
    public final NativeAd disconnectNativeAd = Application.getInstance().getDisconnectNativeAd();

    public ReportIssueViewModel reportIssueViewModel;


    /**
     * Tied to this activity's lifecycle, so responses are delivered only while it is at least
     * started.
     */
    private void reportIssueObserveViewModel(ReportIssueViewModel viewModel) {
        viewModel.getResponse().observe(this, response -> {
            if (response != null) {

                // Both panels close for any non-null response, whatever its status, so a failed
                // report also ends the progress state.
                binding.clRating.setVisibility(View.GONE);
                binding.progressLayout.setVisibility(View.GONE);
                if (response.status == Status.SUCCESS) {
                    Log.wtf("-this", "Report Issue Response : " + response.data);

                } else if (response.status == Status.ERROR) {
                    Log.wtf("-this", "Report Issue Response : " + response.error.getMessage());
                    Toast.makeText(this, "(BE) Error Reporting Issue", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Relies on defaults and reportIssueViewModel, which onCreate assigns before any click can
     * arrive. The rating is appended to the text with no separator, so a 4-star rating sends
     * "DisConnected FeedBack4.0".
     */
    public void ReportIssueClicked() {
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel commonRequestModel = new CommonRequestModel();
        commonRequestModel.setAction("reportissue");
        commonRequestModel.setRequestKey(defaults.getRequestKey());
        commonRequestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        commonRequestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        commonRequestModel.setDeviceType(apiUtils.getDeviceType());
        commonRequestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        commonRequestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        commonRequestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        commonRequestModel.setBrandCode(apiUtils.getBrandCode());

        commonRequestModel.setReportIssueString("DisConnected FeedBack" + binding.ratingBar.getRating());

        // Stays visible until the observer receives the response.
        binding.progressLayout.setVisibility(View.VISIBLE);
        reportIssueViewModel.reportIssue(commonRequestModel);
    }

    /**
     * Maps the service's state codes 1 to 6 to a heading. Any other code returns early, leaving
     * the heading unchanged. Only codes 4 and 5 set both Application flags. Code 6 clears
     * isConnected but leaves isConnecting as it was.
     */
    private void updateOpenConnectUI() {
        if (mConn != null && mConn.service != null) {
            String myVpnStatus = "";

            switch (mConn.service.getConnectionState()) {
                case 1:
                    myVpnStatus = "Authenticating";
                    Log.wtf("-VPN Status : ", myVpnStatus);

                    break;
                case 2:
                    myVpnStatus = "Authentication Failed";
                    Log.wtf("-VPN Status : ", myVpnStatus);
                    break;
                case 3:
                    myVpnStatus = "Authenticated";
                    Log.wtf("-VPN Status : ", myVpnStatus);
                    break;
                case 4:
                    myVpnStatus = "Connecting";
                    Log.wtf("-VPN Status : ", myVpnStatus);
                    Application.getInstance().isConnecting = true;
                    Application.getInstance().isConnected = false;
                    break;
                case 5:
                    myVpnStatus = "Connected";
                    Log.wtf("-VPN Status : ", myVpnStatus);
                    Application.getInstance().isConnecting = false;
                    Application.getInstance().isConnected = true;
                    break;
                case 6:
                    myVpnStatus = "Disconnected";
                    Log.wtf("-VPN Status : ", myVpnStatus);
                    Application.getInstance().isConnected = false;
                    break;
                default:
                    return;
            }
            binding.tvHeading.setText(myVpnStatus);
        }
    }

    @Override
    public final void onPause() {
        // Once this is null, updates already posted to the UI thread do nothing, because
        // updateOpenConnectUI checks mConn first.
        mConn = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        Log.wtf("-this", "resumed");
        super.onResume();

        if (Application.isOpenConnect) {
            // A new connector is built on every resume. Each update is posted with runOnUiThread
            // because updateOpenConnectUI changes views.
            mConn = new VPNConnector(this, true) {
                @Override
                public void onUpdate(OpenVpnService service) {
                    runOnUiThread(() -> updateOpenConnectUI());
                }
            };
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =  ActivityDisconnectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        defaults = new UserDefaults(getApplicationContext());
        long time = System.currentTimeMillis();
        // The stored start time is treated as milliseconds since the epoch. For example, a start
        // at 1,000,000 and a current time of 1,125,000 give 125 seconds, which is shown as "2:5";
        // seconds are not zero-padded.
        long duration = (time - Application.getInstance().defaults.getConnectionUnixTime()) / 1000;
        long mins = duration / 60;
        long secs = duration % 60;
        binding.tvDuration.setText(mins + ":" + secs);

        binding.btnGoBack.setOnClickListener(v -> onBackPressed());
        binding.ivBack.setOnClickListener(v -> onBackPressed());

        binding.ivRatingBar.setOnClickListener(v -> {
            binding.clRating.setVisibility(View.VISIBLE);
        });

        binding.ivClose.setOnClickListener(v -> {
            binding.clRating.setVisibility(View.GONE);
        });

        binding.btnRateUs.setOnClickListener(v -> {
            ReportIssueClicked();
        });

        // The label follows the bar's float value, so 3.5 stars reads "3.5 Stars".
        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {

            String stars = rating + " Stars";
            binding.tvRatingStars.setText(stars);

        });

        if (disconnectNativeAd != null) {
            AdsManager.getInstance().showDisconnectNativeAd(disconnectNativeAd, binding.flNativeAd, binding.flNativeAd, getLayoutInflater(), R.layout.ad_media);
        }


        // VIEW MODELS
        setupViewModels();
    }

    /**
     * ViewModelProvider returns the same view model across configuration changes, so a report in
     * flight still reaches the observer registered here.
     */
    public void setupViewModels() {

        reportIssueViewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);

        reportIssueObserveViewModel(reportIssueViewModel);
    }
}
