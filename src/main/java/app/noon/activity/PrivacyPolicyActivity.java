/*
 * Privacy screen. Its link button opens the privacy_policy_url resource in an ACTION_VIEW handler.
 * Its back paths go to PremiumConnectActivity when the stored tier value is 3, or to
 * FreeConnectActivity otherwise, and then finish this screen.
 */
package app.noon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.vpn.R;
import app.noon.vpn.databinding.ActivityPrivacyPolicyBinding;
import app.utils.UserDefaults;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ActivityPrivacyPolicyBinding binding;

    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        // Runs after goToMainPage has started the next screen and finished this one.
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

    public void privacyPolicyClicked(View view) {
        // The viewer opens on top, and this screen stays in place beneath it.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.privacy_policy_url)))
        );
    }

}
