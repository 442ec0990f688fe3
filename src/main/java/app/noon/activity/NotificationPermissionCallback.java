package app.noon.activity;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.noon.vpn.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * The notification permission answer of either connect screen. A grant shows a toast. A denial
 * shows a snackbar on the activity root with an action that opens this app's notification
 * settings. Unboxing a null result would throw here.
 */
class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
  private final AppCompatActivity activity;

  public NotificationPermissionCallback(FreeConnectActivity activity) {
    this.activity = activity;
  }

  public NotificationPermissionCallback(PremiumConnectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onActivityResult(Boolean isGranted) {

    View root = activity instanceof FreeConnectActivity
        ? FreeConnectActivity.getBinding((FreeConnectActivity) activity).getRoot()
        : ((PremiumConnectActivity) activity).getBinding().getRoot();

    if (isGranted) {
      Toast.makeText(activity, "Notifications permission granted", Toast.LENGTH_SHORT).show();
    } else {
      //go to settings
      Snackbar snackbar = Snackbar.make(root, "Notification permission denied, Please allow it", Snackbar.LENGTH_LONG)
          .setAction(activity.getString(R.string.open_setting), view -> onSettingsButtonClick(view));

      snackbar.show();
    }
  }

  void onSettingsButtonClick(View view) {
    // The settings action does nothing below API 33, where this runtime permission does not exist.
    // NEW_TASK starts settings as its own task.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
      activity.startActivity(intent);
    }
  }
}
