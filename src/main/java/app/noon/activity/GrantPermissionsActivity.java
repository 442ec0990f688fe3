package app.noon.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.noon.service.OpenVpnService;

/**
 * Starts OpenVpnService for the profile whose UUID comes under "<package>.UUID", after asking the
 * user's VPN consent when the system still needs it, then closes. A refused consent starts nothing.
 */
public class GrantPermissionsActivity extends Activity {

    private static final int REQUEST_VPN_CONSENT = 1;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(getPackageName() + ".UUID");
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, REQUEST_VPN_CONSENT);
        } else {
            onActivityResult(REQUEST_VPN_CONSENT, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VPN_CONSENT && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, OpenVpnService.class);
            intent.putExtra(getPackageName() + ".UUID", uuid);
            startService(intent);
        }
        finish();
    }
}
