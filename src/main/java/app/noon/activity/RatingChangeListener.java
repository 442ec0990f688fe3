/*
 * Forwards rating bar changes to a static handler chosen by kind: 0 goes to ConnectedActivity and
 * any other value to DisconnectActivity. The stored activity is cast to match, so an activity of
 * the wrong class throws ClassCastException when the rating changes.
 */
package app.noon.activity;

import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final int kind;
    public final AppCompatActivity activity;

    public RatingChangeListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (this.kind) {
            case 0:
                ConnectedActivity.onRatingChanged((ConnectedActivity) this.activity, ratingBar, rating, fromUser);
                break;
            default:
                DisconnectActivity.onRatingChanged((DisconnectActivity) this.activity, ratingBar, rating, fromUser);
                break;
        }
    }
}
