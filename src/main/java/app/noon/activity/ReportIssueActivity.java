/*
 * Sends a typed issue report to the backend and reports the outcome. A submit first checks the
 * text is non-empty, hides the keyboard and builds a CommonRequestModel with action reportissue.
 * The model carries the request key, device and app details, and the text. The progress overlay is
 * then shown and the request goes to ReportIssueViewModel. The result comes back through the
 * LiveData observed since onCreate. processResponse hides the overlay and shows a success or error
 * top snackbar.
 */
package app.noon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.noon.model.CommonRequestModel;
import app.noon.networks.ApiResponse;
import app.noon.networks.Status;
import app.noon.requestHandler.ApiUtils;
import app.noon.viewModels.ReportIssueViewModel;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityReportIssueBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;

public class ReportIssueActivity extends AppCompatActivity {

    private ActivityReportIssueBinding binding;

    private View view;

    /**
     * Created in init and read by ReportIssueClicked for the request key.
     */
    public UserDefaults userDefaults;

    /**
     * Must be created by setupViewModels before any submit, because ReportIssueClicked calls it
     * directly.
     */
    public ReportIssueViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityReportIssueBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {

        userDefaults = new UserDefaults(getApplicationContext());

        setupViewModels();

    }

    /**
     * Static bridge that the observer lambda calls.
     */
    private static void handleResponse(ReportIssueActivity reportIssueActivity, ApiResponse apiResponse) {
        reportIssueActivity.processResponse(apiResponse);
    }

    private void processResponse(ApiResponse apiResponse) {
        // A null emission is ignored, so the progress overlay stays visible.
        if(apiResponse != null) {
            binding.progressLayout.setVisibility(View.GONE);
            // A status other than SUCCESS or ERROR only hides the overlay, with no message.
            if (apiResponse.status == Status.SUCCESS) {
                Log.wtf("-this", "Report Issue Response : " + apiResponse.data);
                showSnackbar(false, "Issue Reported Successfully");
                // The field is cleared only on success, so after an error the typed text is still
                // there to send again.
                binding.editTextTextBox.setText("");
            } else if (apiResponse.status == Status.ERROR) {
                Log.wtf("-this", "Report Issue Response : " + apiResponse.error.getMessage());
                showSnackbar(true, "(BE) Error Reporting Issue");
            }
        }
    }


    public void setupViewModels() {
        // ViewModelProvider scoped to this activity returns the same ViewModel instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);
        reportIssueObserveViewModel(viewModel);
    }

    private void reportIssueObserveViewModel(ReportIssueViewModel viewModel) {
        // With this activity as LifecycleOwner, results arrive only while it is started, and the
        // observer is removed when it is destroyed.
        viewModel.getResponse().observe(this, apiResponse -> handleResponse(ReportIssueActivity.this, apiResponse));
    }

    private Boolean validateFields() {


        // validate Issue
        if (StringChecker.isEmpty(binding.editTextTextBox.getText().toString())) {
            binding.CommentsOutlinedTextField.setErrorEnabled(true);
            binding.CommentsOutlinedTextField.setError("Please Enter Issue");
            return false;
        } else {
            // Clears an error left by an earlier failed attempt.
            binding.CommentsOutlinedTextField.setErrorEnabled(false);
            binding.CommentsOutlinedTextField.setError(null);
        }

        return true;
    }

    public void ReportIssueClicked(View view) {

        if (!validateFields())
            return;

        // The keyboard is hidden using the clicked view's window token, and only when some view
        // holds focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        binding.editTextTextBox.clearFocus();

        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel body = new CommonRequestModel();
        body.setAction("reportissue");
        body.setRequestKey(userDefaults.getRequestKey());
        body.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        // The brand name resource is sent in lower case.
        body.setBrandName(getString(R.string.brandName).toLowerCase());
        body.setDeviceType(apiUtils.getDeviceType());
        body.setDevicePlatform(apiUtils.getDevicePlatform());
        body.setDeviceVersion(apiUtils.getDeviceVersion());
        body.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        body.setBrandCode(apiUtils.getBrandCode());
        body.setReportIssueString(binding.editTextTextBox.getText().toString());

        // The overlay stays up until processResponse receives a non-null response.
        binding.progressLayout.setVisibility(View.VISIBLE);
        viewModel.reportIssue(body);
    }

    public void DummyClick(View view) {
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    private void goToMainPage() {
        Intent intent;
        if (new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Opens a fixed web link through ACTION_VIEW; this screen stays open.
     */
    public void wtsapClicked(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/10000000000"));
        startActivity(intent);

    }

    public void showSnackbar(boolean isError, String message){

        // Posting to the main looper makes this usable from any thread, because views may only be
        // touched on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post( () -> {

            TSnackbar snackbar = TSnackbar.make(view, message, TSnackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            // The cast assumes the snackbar view sits in a FrameLayout; any other layout params
            // would throw ClassCastException. The 100 px top margin moves it down from the top
            // edge.
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
            params.setMargins(0, 100, 0, 0);
            snackbarView.setLayoutParams(params);

            int color;
            // isError picks between two fixed background colors, and the message text is always
            // yellow.
            if (isError) {
                color = Color.parseColor("#F44336");
            } else {
                color = Color.parseColor("#4CAF50");
            }
            snackbarView.setBackgroundColor(color);
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();

        });

    }
}
