/*
 * Shows a screen with a fixed version label. On back navigation it replaces itself with one of two
 * connect screens, chosen from the stored account tier.
 */
package app.noon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.vpn.databinding.ActivityAboutBinding;
import app.utils.UserDefaults;

public class AboutActivity extends AppCompatActivity {

    private ActivityAboutBinding binding;
    private View view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        getWindow();
        init();
    }

    private void init() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        binding.textViewVersion.setText("Version: 3.0.76");
    }

    /**
     * Tier value 3 opens PremiumConnectActivity and any other value opens FreeConnectActivity.
     * finish() removes this screen, so going back from the connect screen does not return here.
     */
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

    @Override
    public void onStart() {
        super.onStart();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        // goToMainPage has already started the connect screen and finished this one, so the
        // default back handling only closes an activity that is already finishing.
        super.onBackPressed();
    }
}
