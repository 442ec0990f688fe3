package app.noon.admob;

/**
 * What became of a request to show a full-screen ad: shown, then dismissed, or failed (no ad
 * ready, or it could not show).
 */
public interface OpenAdCallback {
    void onShow();

    void onFailed();

    void onDismiss();
}
