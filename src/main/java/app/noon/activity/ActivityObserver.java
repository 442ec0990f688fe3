/*
 * Lets one observer type serve several screens: the activity and a kind code are fixed at
 * construction, and each onChanged call casts the emitted value to ApiResponse and passes it, with
 * the activity, to that screen's static handler.
 */
package app.noon.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.noon.networks.ApiResponse;

// Forwards an API response to the handler of the activity selected by kind.
public final class ActivityObserver implements Observer {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityObserver(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object response) {
        // Any kind other than 0, 1 or 2 reaches the report-issue branch; the stored activity must
        // be the class its branch casts to, or a ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                ConnectedActivity.onReportIssueResponse((ConnectedActivity) activity,
                        (ApiResponse) response);
                break;
            case 1:
                DisconnectActivity.onReportIssueResponse((DisconnectActivity) activity,
                        (ApiResponse) response);
                break;
            case 2:
                FAQActivity.onFaqResponse((FAQActivity) activity, (ApiResponse) response);
                break;
            default:
                ReportIssueActivity.handleResponse((ReportIssueActivity) activity,
                        (ApiResponse) response);
                break;
        }
    }
}
