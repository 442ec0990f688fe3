/*
 * Shows a menu screen. onCreate registers the activity as the single click listener for the back
 * icon and seven menu rows, and reads the RootPage extra. onClick dispatches on the view id. The
 * about, FAQ, privacy, report and account rows start another activity and finish this one. Rate
 * and share launch outside intents and keep the menu open. While resumed in OpenConnect mode the
 * activity holds a VPNConnector whose updates it ignores; checkConnectionState reads the
 * connector's service state, and onPause unbinds it.
 */
package app.noon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.noon.Application;
import app.noon.service.OpenVpnService;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityDrawerBinding;
import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

public class DrawerActivity extends AppCompatActivity implements View.OnClickListener {

    public ActivityDrawerBinding binding;
    public UserDefaults defaults;
    /**
     * onCreate overwrites this with the RootPage extra, which is null when the launching intent
     * has none. The value is forwarded only to AccountActivity.
     */
    private String rootPage = "FreeConnectActivity";


    @Override
    public final void onResume() {
        super.onResume();
        if (Application.isOpenConnect) {
            // The empty onUpdate means the connector is kept only so its service can be queried on
            // demand, for example by checkConnectionState.
            mConn = new VPNConnector(this, true) {
                @Override
                public void onUpdate(OpenVpnService service) {
                }
            };
        }
    }

    @Override
    public final void onPause() {
        // The null check is needed because the connector exists only in OpenConnect mode.
        if (mConn != null) mConn.unbind();
        super.onPause();
    }

    private void gotoPasswordGenerator() {
    }

    /**
     * Returns true only when a connector is bound to a service reporting state code 5. With no
     * connector, no service, or any other code, it returns false.
     */
    private boolean checkConnectionState() {
        if (mConn != null && mConn.service != null) {
            switch (mConn.service.getConnectionState()) {
                case 5:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private void goToSplitTunneling() {
    }

    /**
     * Finishing here means back from the About screen does not return to this menu.
     */
    private void goToAboutPage() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        Intent intent = new Intent(this, AboutActivity.class);


        startActivity(intent);
        finish();
    }

    private void goToFAQ() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        Intent intent = new Intent(this, FAQActivity.class);
        startActivity(intent);
        finish();
    }


    private void goToPrivacyPolicy() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Opens the store link with ACTION_VIEW. If starting the activity throws, for example because
     * no app handles the link, the stack trace is printed and the menu stays open.
     */
    private void goToLikePage() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        try {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url)));
            startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void goToReportIssue() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        Intent intent = new Intent(this, ReportIssueActivity.class);
        startActivity(intent);
        finish();
    }


    private void goToMyAccount() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("RootPage", rootPage);
        startActivity(intent);
        finish();
    }


    /**
     * Wraps the text in a system chooser. Any failure to start it is swallowed silently.
     */
    private void shareApp() {
        Bundle params = new Bundle();
        params.putString("screen_name", "FreeConnectActivity");
        params.putString("userId", defaults.getFirebaseAuthUId());
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + getString(R.string.playstore_url));
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception ignored) {
        }
    }


    private void initClickListener() {
        binding.ivBack.setOnClickListener(this);
        binding.rlMyAccount.setOnClickListener(this);
        binding.rlRate.setOnClickListener(this);
        binding.rlShare.setOnClickListener(this);
        binding.rlAbout.setOnClickListener(this);
        binding.rlFaq.setOnClickListener(this);
        binding.rlPrivacyPolicy.setOnClickListener(this);
        binding.rlReportIssue.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so its OK button is the only
     * way to close it. The local defaults shadows the field.
     */
    private void showSplitConnectDialog() {
        Log.wtf("-thiss", "1897 showSplitConnectDialog ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        Dialog dialog = new Dialog(DrawerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_authenticate_layout);
        TextView tvMain = dialog.findViewById(R.id.tvMain);
        tvMain.setText("Please disconnect the VPN to change the setting.");
        AppCompatButton btnAuthentication = dialog.findViewById(R.id.ok_btn);
        btnAuthentication.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_faq:
                goToFAQ();
                break;
            case R.id.rl_share:
                shareApp();
                break;
            // Finishes without starting another screen, so the user returns to whatever activity
            // launched this menu.
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_my_account:
                goToMyAccount();
                break;
            case R.id.rl_rate:
                goToLikePage();
                break;
            case R.id.rl_about:
                goToAboutPage();
                break;
            case R.id.rl_privacy_policy:
                goToPrivacyPolicy();
                break;
            case R.id.rl_report_issue:
                goToReportIssue();
                break;
        }
    }

    private VPNConnector mConn;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDrawerBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        defaults = new UserDefaults(getApplicationContext());

        initClickListener();
        rootPage = getIntent().getStringExtra("RootPage");
    }
}
