/*
 * Shares one click-listener class among unrelated targets: the target is kept as Object and cast
 * at click time to the type its kind expects.
 */
package app.noon.activity;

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
        // Kinds 0 and 1 behave the same, both calling onSettingsButtonClick; any value outside 0
        // to 2 opens the premium screen's drawer from the start edge.
        switch (this.kind) {
            case 0:
            case 1:
                ((NotificationPermissionCallback) target).onSettingsButtonClick(view);
                break;
            case 2:
                ((FreeConnectActivity) target).openDrawerPage();
                break;
            default:
                ((PremiumConnectActivity) target).getBinding().drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }
}
