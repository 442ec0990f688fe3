/*
 * Base activity holding a progress dialog that subclasses assign; dismissProgress cancels it only
 * when it exists and is showing.
 */
package app.noon.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog = null;


    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }
}
