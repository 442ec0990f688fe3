/*
 * Shows the settings layout; its goBack handler, which a layout can bind by its View-parameter
 * signature, has an empty body.
 */
package app.noon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.vpn.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    public void goBack(View v) {

    }
}
