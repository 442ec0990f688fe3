/*
 * Bundles deferred work into one Runnable class: the target is stored as Object and cast in run()
 * to the receiver or activity its kind needs, then passed to that type's static method. Kinds 0 to
 * 3 target status or refresh receivers and the OpenConnect listener, while 4 to 6 target
 * activities for legacy-config migration or an ad.
 */
package app.noon.activity;

// Runs the deferred task selected by kind on the given target.
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 6 and any unlisted value run the premium migration, so an unexpected kind still
        // casts the target to PremiumConnectActivity.
        switch (this.kind) {
            case 0:
                ConnectedActivity.StatusReceiver.runOnUiThreadUpdate(
                        (ConnectedActivity.StatusReceiver) target);
                break;
            case 1:
                DisconnectActivity.StatusReceiver.runOnUiThreadUpdate(
                        (DisconnectActivity.StatusReceiver) target);
                break;
            case 2:
                OpenConnectListener.runUpdateUi((OpenConnectListener) target);
                break;
            case 3:
                PremiumConnectActivity.RefreshReceiver.runRefreshOnUi(
                        (PremiumConnectActivity.RefreshReceiver) target);
                break;
            case 4:
                FreeConnectActivity.callMigrateLegacyConfig((FreeConnectActivity) target);
                break;
            case 5:
                PostSplashActivity.showAd((PostSplashActivity) target);
                break;
            default:
                PremiumConnectActivity.runMigrateLegacyConfig((PremiumConnectActivity) target);
                break;
        }
    }
}
