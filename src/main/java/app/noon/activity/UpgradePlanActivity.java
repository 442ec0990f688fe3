/*
 * Shows the upgrade-plan layout and loads its banner ad only when the stored plan value is 1,
 * using the shared ad request from Application.
 */
package app.noon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.Application;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.android.gms.ads.AdView;

public class UpgradePlanActivity extends AppCompatActivity {

    private void setupAdView(AdView adViewBanner) {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if(userDefaults.getIsFreeOrTrialOrPremium() == 1) {
            try{
                // An exception thrown while loading is printed and leaves the banner empty rather
                // than crashing the screen.
                adViewBanner.loadAd(Application.getInstance().adRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void goBack(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_plan);

        AdView adViewUpgrade = findViewById(R.id.ad_view_upgrade);

        setupAdView(adViewUpgrade);

    }
}
