/*
 * Defers one of two splash steps on the stored activity: kind 0 shows the open-app ad and
 * navigates on, while any other kind loads that ad.
 */
package app.noon.activity;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashActivity.showOpenAdAndNavigate(activity);
                break;
            default:
                SplashActivity.invokeLoadOpenAppAd(activity);
                break;
        }
    }
}
