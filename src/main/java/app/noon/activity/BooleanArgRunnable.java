/*
 * Packages a deferred call as a Runnable: kind, a payload object and a boolean are captured up
 * front, and run() casts the payload to the type its branch expects before forwarding it with the
 * flag. The payload is typed Object so one class can carry activities, views, streams or a
 * FirestoreClient.
 */
package app.noon.activity;

import android.view.View;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.material.internal.ViewUtils;
import com.google.firebase.firestore.core.FirestoreClient;

import java.io.InputStream;

// Runs the task selected by kind with a stored object and boolean argument.
public final class BooleanArgRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public BooleanArgRunnable(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // A payload whose class does not match its branch's cast fails with ClassCastException
        // when run() executes, not at construction.
        switch (this.kind) {
            case 0:
                FreeConnectActivity.onReloadServerList((FreeConnectActivity) payload, flag);
                break;
            case 1:
                PremiumConnectActivity.handleMigrationResult((PremiumConnectActivity) payload,
                        flag);
                break;
            case 2:
                LottieCompositionFactory.e(flag, (InputStream) payload);
                break;
            case 3:
                ViewUtils.a((View) payload, flag);
                break;
            default:
                FirestoreClient.l((FirestoreClient) payload, flag);
                break;
        }
    }

    /**
     * Shortcut for the stream case: fixes kind at 2 so run() takes the LottieCompositionFactory
     * branch.
     */
    public BooleanArgRunnable(boolean flag, InputStream inputStream) {
        this.kind = 2;
        this.flag = flag;
        this.payload = inputStream;
    }
}
