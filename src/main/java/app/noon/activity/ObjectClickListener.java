package app.noon.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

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
                ((NotificationPermissionCallback) target).onSettingsButtonClick(view);
                break;
            case 1:
                ((NotificationPermissionCallback) target).onSettingsButtonClick(view);
                break;
            case 2:
                FreeConnectActivity activity = (FreeConnectActivity) target;
                activity.startActivity(new Intent(activity, DrawerActivity.class).putExtra("RootPage", "FreeConnectActivity"));
                break;
            default:
                ((PremiumConnectActivity) target).getBinding().drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }
}
