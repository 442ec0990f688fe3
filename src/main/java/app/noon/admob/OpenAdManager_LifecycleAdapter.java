/*
 * Routes lifecycle events to OpenAdManager, where only ON_START reaches onStart and calls for the
 * ON_ANY pass return at once. When a MethodCallsLogger is given, onStart runs only if the logger
 * approves the call.
 */
package app.noon.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for {@link OpenAdManager}.
 */
public class OpenAdManager_LifecycleAdapter implements GeneratedAdapter {
    public final OpenAdManager manager;

    public OpenAdManager_LifecycleAdapter(OpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
            return;
        }
    }
}
