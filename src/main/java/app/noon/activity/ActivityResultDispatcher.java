/*
 * Adapts an activity-result callback to two screens: the stored kind picks whether the
 * ActivityResult goes to the free or the premium connect screen's static handler, together with
 * the activity given at construction.
 */
package app.noon.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityResultDispatcher(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Kind 0 is the free screen; every other value, not just 1, goes to the premium handler.
        switch (this.kind) {
            case 0:
                FreeConnectActivity.onPermissionResult((FreeConnectActivity) activity,
                        (ActivityResult) result);
                break;
            default:
                PremiumConnectActivity.handleActivityResult((PremiumConnectActivity) activity,
                        (ActivityResult) result);
                break;
        }
    }
}
