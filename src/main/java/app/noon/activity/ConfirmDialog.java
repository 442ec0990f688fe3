/*
 * Asks the user to approve the app that started this activity for a result, and records approved
 * packages in ExternalAppDatabase. Each resume rebuilds an alert showing the caller's icon and
 * label, with OK disabled until the checkbox is ticked. OK stores the package and returns
 * RESULT_OK, while Cancel or back returns RESULT_CANCELED. Any failure while building the dialog
 * simply finishes the activity.
 */
package app.noon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.noon.vpn.R;
import app.openconnect.api.ExternalAppDatabase;

public class ConfirmDialog extends Activity implements
        CompoundButton.OnCheckedChangeListener,
        DialogInterface.OnClickListener {
    private String mPackage;
    private AlertDialog mAlert;
    private Button mButton;

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // mButton is assigned in the show listener, which runs before the checkbox inside the
        // dialog can be touched.
        mButton.setEnabled(checked);
    }

    @Override
    public final void onResume() {
        super.onResume();

        try {
            // getCallingPackage is null unless the activity was started with
            // startActivityForResult, and then there is no package to approve.
            mPackage = getCallingPackage();
            if (mPackage == null) {
                finish();
                return;
            }

            PackageManager pm = getPackageManager();
            // Throws NameNotFoundException for an unknown package, which the catch below turns
            // into finish().
            ApplicationInfo app = pm.getApplicationInfo(mPackage, 0);
            View view = View.inflate(this, R.layout.api_confirm, null);
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(app.loadIcon(pm));
            ((TextView) view.findViewById(R.id.prompt)).setText(getString(
                    R.string.prompt, app.loadLabel(pm), getString(R.string.app)));
            ((CompoundButton) view.findViewById(R.id.check)).setOnCheckedChangeListener(this);

            // A resume after a pause builds the dialog afresh, so the earlier one is closed.
            if (mAlert != null) mAlert.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setPositiveButton(android.R.string.ok, this);
            builder.setNegativeButton(android.R.string.cancel, this);
            mAlert = builder.create();
            mAlert.setCanceledOnTouchOutside(false);
            // The positive button exists only once the dialog is shown, so it is fetched and
            // disabled here; onCheckedChanged enables it later.
            mAlert.setOnShowListener(dialog -> {
                mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                mButton.setEnabled(false);
            });
            mAlert.show();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new ExternalAppDatabase(this).addApp(mPackage);
            setResult(RESULT_OK);
            finish();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
