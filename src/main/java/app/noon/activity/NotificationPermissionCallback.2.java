package app.noon.activity;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.noon.vpn.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Handles the notification permission answer. Granting shows a toast. Denying shows a snackbar on
 * the activity root whose action opens this app's notification settings. Unboxing a null result
 * would throw here.
 */
class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final PremiumConnectActivity activity;

    public NotificationPermissionCallback(PremiumConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean isGranted) {
        if (isGranted) {
            Toast.makeText(activity, "Notifications permission granted", Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar.make(activity.getBinding().getRoot(), "Notification permission denied, Please allow it", Snackbar.LENGTH_LONG)
                .setAction(activity.getString(R.string.open_setting), view -> {
                    // app notification settings exist as an intent from API 33 on
                    if (Build.VERSION.SDK_INT >= 33) {
                        activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                    }
                }).show();
    }
}
