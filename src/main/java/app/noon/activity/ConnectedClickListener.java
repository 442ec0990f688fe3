/*
 * Routes a click to one of four static ConnectedActivity handlers, chosen by kind. Kind 0 goes to
 * the back handler, 1 shows the rating layout, 2 hides it, and any other value goes to the report
 * handler. Each handler gets the stored activity and the clicked view.
 */
package app.noon.activity;

import android.view.View;

public final class ConnectedClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectedActivity activity;

    public ConnectedClickListener(ConnectedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConnectedActivity.onBackClicked(this.activity, view);
                return;
            case 1:
                ConnectedActivity.showRatingLayout(this.activity, view);
                return;
            case 2:
                ConnectedActivity.hideRatingLayout(this.activity, view);
                return;
            // Every kind other than 0, 1 or 2, negative values included, ends up here.
            default:
                ConnectedActivity.onReportButtonClicked(this.activity, view);
                return;
        }
    }
}
