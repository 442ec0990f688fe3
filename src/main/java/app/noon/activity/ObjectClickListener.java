package app.noon.activity;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ObjectClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NotificationPermissionCallback.onSettingsButtonClick(
                        (NotificationPermissionCallback) target, view);
                break;
            case 1:
                PremiumConnectActivity.NotificationReceiver.openNotificationSettings(
                        (PremiumConnectActivity.NotificationReceiver) target, view);
                break;
            case 2:
                FreeConnectActivity.openDrawerPage((FreeConnectActivity) target, view);
                break;
            default:
                PremiumConnectActivity.openDrawerOnClick((PremiumConnectActivity) target, view);
                break;
        }
    }
}
