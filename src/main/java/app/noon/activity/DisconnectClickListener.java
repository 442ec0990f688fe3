/*
 * Supplies one listener class for five disconnect-screen handlers; each instance keeps the
 * activity and kind, and onClick passes the activity and view to the matching static
 * DisconnectActivity method, storing nothing per click.
 */
package app.noon.activity;

import android.view.View;

// Routes clicks on the disconnect screen to the handler selected by kind.
public final class DisconnectClickListener implements View.OnClickListener {
    public final int kind;
    public final DisconnectActivity activity;

    public DisconnectClickListener(DisconnectActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 3 and 4 show and hide the rating layout; any value outside 0 to 3 hides it.
        switch (this.kind) {
            case 0:
                DisconnectActivity.onCloseButtonClicked(activity, view);
                break;
            case 1:
                DisconnectActivity.onBackButtonClicked(activity, view);
                break;
            case 2:
                DisconnectActivity.onReportButtonClicked(activity, view);
                break;
            case 3:
                DisconnectActivity.showRatingLayout(activity, view);
                break;
            default:
                DisconnectActivity.hideRatingLayout(activity, view);
                break;
        }
    }
}
