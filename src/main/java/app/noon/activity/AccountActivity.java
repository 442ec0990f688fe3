/*
 * Shows the account screen: a tier label, the expiry date, an optional banner ad and a purchase
 * button that passes the calling screen on to PremiumActivity. Hidden diagnostics sit behind tap
 * counters. Six taps on the account or expiry rows open a device key dialog, and six taps on that
 * dialog's body open a fuller dialog with status, node and server details. Both counters are
 * fields shared between the listeners. They are reset by the dialogs' buttons, by opening the next
 * dialog, or when the device ID is empty. Back navigation always goes to the tier's connect
 * screen.
 */
package app.noon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.noon.Application;
import app.noon.requestHandler.ApiUtils;
import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityAccountBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

public class AccountActivity extends AppCompatActivity {

    private ActivityAccountBinding binding;
    private View view;
    /**
     * Both rows share this counter, so taps on either one add up; the sixth tap in total opens the
     * dialog.
     */
    public int deviceIdTapCount = 0;
    public int fullAlertTapCount = 0;
    /**
     * Replaced in onCreate by the RootPage extra, which is null when the caller sent none; it is
     * only forwarded to PremiumActivity.
     */
    private String rootPage = "FreeConnectActivity";
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        setupAdView();
        setupView();
        HandleMultiClick();

        rootPage = getIntent().getStringExtra("RootPage");

    }

    // Repeated taps on the account type or expiry row open the device ID dialog
    private void HandleMultiClick()
    {
        binding.llAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIdTapCount++;

                // Strictly greater than 5, so the sixth tap is the first to open the dialog. The
                // count is not reset here, so it stays above 5 until the dialog's button or the
                // empty-ID branch clears it.
                if(deviceIdTapCount > 5){
                    displayDeviceIDAlert();
                }
            }
        });

        binding.llExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceIdTapCount++;

                if(deviceIdTapCount > 5){
                    displayDeviceIDAlert();
                }
            }
        });
    }

    /**
     * Opens only when ApiUtils reports a non-empty device ID, yet it shows the integer device key
     * stored in the application's defaults. The dialog cannot be cancelled by back or by an
     * outside touch, so yes_btn is its only exit, and that button zeroes deviceIdTapCount.
     */
    private void displayDeviceIDAlert()
    {
        ApiUtils apiUtils = new ApiUtils();
        String deviceID = apiUtils.getDeviceID(this.getApplicationContext());
        if(!StringChecker.isEmpty(deviceID))
        {
            final Dialog dialog = new Dialog(AccountActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_device_id_layout);

            AppCompatButton yesBtn=dialog.findViewById(R.id.yes_btn);
            TextView tvDeviceId=dialog.findViewById(R.id.tvDeviceID);
            RelativeLayout relaLayout = dialog.findViewById(R.id.mainLayout);

            String deviceIdText = ""+ Application.getInstance().defaults.getIntPkDeviceID();
            tvDeviceId.setText(deviceIdText);
            yesBtn.setOnClickListener(v -> dismissDeviceIdDialog(dialog, v));

            // Repeated taps on the dialog body open the full details dialog
            relaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fullAlertTapCount is not reset when the fuller dialog opens;
                    // dismissFullDialog, or an empty device ID in displayFullAlert, zeroes it.
                    fullAlertTapCount++;
                    if(fullAlertTapCount > 5){
                        dialog.dismiss();
                        deviceIdTapCount = 0;
                        displayFullAlert();
                    }
                }
            });

            dialog.show();
        }else{
            Toast.makeText(this, "Device ID not Found!",Toast.LENGTH_SHORT).show();
            deviceIdTapCount = 0;
        }
    }

    /**
     * Uses the same device ID guard as the first dialog. Each value is concatenated onto an empty
     * string, so a null from the defaults shows as the text null. The type field reads S when
     * isUseSsOnly on a fresh UserDefaults is true, otherwise C.
     */
    private void displayFullAlert()
    {
        ApiUtils apiUtils = new ApiUtils();
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String deviceID = apiUtils.getDeviceID(this.getApplicationContext());
        if(!StringChecker.isEmpty(deviceID))
        {
            final Dialog dialog = new Dialog(AccountActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_data_layout);

            AppCompatButton yesBtn=dialog.findViewById(R.id.yes_btn);
            TextView tvDeviceId=dialog.findViewById(R.id.tvDeviceID);
            TextView tvStatusId=dialog.findViewById(R.id.tvStatusID);
            TextView tvIP=dialog.findViewById(R.id.tvIP);
            TextView tvURL=dialog.findViewById(R.id.tvURL);
            TextView textViewType=dialog.findViewById(R.id.textViewType);

            String deviceIdText = ""+ Application.getInstance().defaults.getIntPkDeviceID();
            String statusIdText = ""+ Application.getInstance().defaults.getIntPkBrandsStatusID();
            String ipText = ""+ Application.getInstance().defaults.getNodeIP();
            String urlText = ""+ Application.getInstance().defaults.getBase_url();

            tvDeviceId.setText(deviceIdText);
            tvStatusId.setText(statusIdText);
            tvIP.setText(ipText);
            tvURL.setText(urlText);
            textViewType.setText(defaults.isUseSsOnly() ? "S" : "C");

            yesBtn.setOnClickListener(v -> dismissFullDialog(dialog, v));
            dialog.show();
        }
        else
        {
            Toast.makeText(this, "Device ID not Found!",Toast.LENGTH_SHORT).show();
            fullAlertTapCount = 0;
        }
    }

    private void goToMainPage(){
        Intent intent ;
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (defaults.getIsFreeOrTrialOrPremium() == 3){
            intent = new Intent(this, PremiumConnectActivity.class);
        }else {
            intent = new Intent(this,FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Loads the banner only when the application holds a shared ad request and both the
     * info-screen and global banner flags are on. Any exception is printed and swallowed, so the
     * screen still opens without an ad.
     */
    private void setupAdView() {
        try {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            if (Application.getInstance().adRequest != null && defaults.getDisplayInfoScreenBannerAdd() && defaults.getGlobalBannerAdControl()) {
                binding.adViewMiddle.loadAd(Application.getInstance().adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupView(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        // Tiers 2 and 3 get their own label and button text; every other value, including 0 or
        // unknown codes, falls to the free label with the buy text.
        switch (defaults.getIsFreeOrTrialOrPremium()){
            case 2:{
                binding.tvType.setText(getString(R.string.trial_user));
                binding.btnBuyPremium.setText(getString(R.string.buy_premium));
                break;
            }
            case 3:{
                binding.tvType.setText(getString(R.string.premium_user));
                binding.btnBuyPremium.setText(getString(R.string.upgrade_premium));
                break;
            }
            default:{
                binding.tvType.setText(getString(R.string.free_user));
                binding.btnBuyPremium.setText(getString(R.string.buy_premium));
                break;
            }
        }
        binding.tvExpiry.setText(defaults.getExpiryDate());
    }

    public void goBack(View view) {
        goToMainPage();
    }

    /**
     * Forwards rootPage, which may be null, to PremiumActivity and finishes, so this screen is not
     * on the back stack afterwards.
     */
    public void goToPremiumPage(View view) {
        Intent intent = new Intent(this,PremiumActivity.class);
        intent.putExtra("RootPage",rootPage);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    /**
     * The clicked view is not used. Dismissing the dialog and zeroing the counter lets six new
     * taps reopen it.
     */
    void dismissDeviceIdDialog(Dialog dialog, View v) {
        dialog.dismiss();
        deviceIdTapCount = 0;
    }

    void dismissFullDialog(Dialog dialog, View v) {
        dialog.dismiss();
        fullAlertTapCount = 0;
    }
}
