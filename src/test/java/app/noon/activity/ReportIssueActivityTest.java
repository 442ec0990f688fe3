/*
 * Drives the report-issue screen through its views against a backend whose URL is saved to
 * UserDefaults before the activity opens, so openWithBackendAt writes the URL first. send types
 * into the issue field and clicks the first view labelled "Report issue"; snackbar returns the
 * snackbar text, or null while none is shown. The tests check that an empty issue is refused
 * without a request, that a real one is recorded and clears the field, and that a failed exchange
 * keeps the text.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.android.material.textfield.TextInputLayout;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;

public class ReportIssueActivityTest extends AppTest {

    private ReportIssueActivity screen;

    private EditText field;

    private void openWithBackendAt(String url) {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(url);
        defaults.save();
        screen = open(ReportIssueActivity.class);
        field = screen.findViewById(R.id.editTextTextBox);
    }

    private void send(String issue) {
        field.setText(issue);
        ArrayList<View> buttons = new ArrayList<>();
        // Finds the button by its visible label rather than an id; get(0) takes the first match
        // and throws if no view carries that text.
        screen.getWindow().getDecorView().findViewsWithText(buttons, "Report issue", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private String snackbar() {
        TextView bar = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    @Test
    public void emptyIssueIsAskedForThenTheIssueIsSent() throws Exception {
        openWithBackendAt(BASE_URL);
        TextInputLayout box = screen.findViewById(R.id.CommentsOutlinedTextField);
        send("");
        // Runs the pending main-looper work so the validation result is posted before the error is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Issue", box.getError().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(server.recorded("reportissue").isEmpty());

        send("Pages stop loading after a minute");
        assertNull(box.getError());
        // runUntil polls until the success text shows; the recorded request's "reportIssueString"
        // must then equal the typed issue.
        assertTrue(runUntil(() -> "Issue Reported Successfully".equals(snackbar())));
        assertEquals("Pages stop loading after a minute", server.recorded("reportissue").get(0).get("reportIssueString").getAsString());
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
    }

    /** Any HTTP answer counts as reported; only a failed exchange (here: nothing listening) is an error. */
    @Test
    public void failedSendShowsTheErrorAndKeepsTheText() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free loopback port; closing the socket when the try ends
        // leaves nothing listening there, so the send fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        openWithBackendAt("http://127.0.0.1:" + closedPort + "/");
        send("Cannot connect");
        assertTrue(runUntil(() -> "(BE) Error Reporting Issue".equals(snackbar())));
        assertEquals("Cannot connect", field.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
    }
}
