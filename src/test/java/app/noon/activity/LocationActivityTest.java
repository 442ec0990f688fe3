/*
 * Drives the server list screen against the test backend. storeInit runs the init request through
 * the app's own network client and saves its pool array and the tier in UserDefaults, the store
 * the screen reads. Setup then opens the screen and idles the main looper so the rows are bound.
 * Helpers read the rows as "name:type" strings and type into the search box. Tests cover
 * filtering, saving a tapped free server, the upgrade dialog a free user gets on a premium row,
 * and a premium user's tap.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.noon.AppTest;
import app.noon.model.CommonRequestModel;
import app.noon.model.Server;
import app.noon.networks.NetworkRepository;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h1200dp")
public class LocationActivityTest extends AppTest {

    /** Asks the backend for init through the app's own client and stores its server list, as Splash does. */
    static void storeInit(Context app, String baseUrl, int tier) throws Exception {
        // The base URL is saved before the request so the network client addresses the test
        // backend.
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(baseUrl);
        defaults.save();
        CommonRequestModel init = new CommonRequestModel();
        init.setAction("init");
        init.setDeviceID("test-device");
        // blockingFirst waits on the test thread for the single response, so any error fails the
        // calling test.
        String answer = NetworkRepository.getInstance().getInitAPI(init).blockingFirst().body().string();
        // Only the initPoolsArray part of the answer is kept, stored as a JSON string.
        defaults.setServerList(new JSONObject(answer).getJSONArray("initPoolsArray").toString());
        defaults.setIsFreeOrTrialOrPremium(tier);
        defaults.save();
    }

    private LocationActivity screen;
    private RecyclerView list;

    @Before
    public void openAsFreeUser() throws Exception {
        storeInit(app, BASE_URL, 1);
        screen = open(LocationActivity.class);
        list = screen.findViewById(R.id.rvLocation);
        // Idling lets the adapter lay out its rows before any test counts children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only attached children are read, so a row that was not laid out would be missing from the
     * result.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            TextView type = list.getChildAt(i).findViewById(R.id.iv_type);
            // Joins name and type text, e.g. "Germany:Free".
            rows.add(name.getText() + ":" + type.getText());
        }
        return rows;
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(text);
        // The filter runs on text change, and idling applies it to the visible rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFiltersAndSavesTheTappedServer() throws Exception {
        assertEquals(List.of("Auto:Free", "Germany:Free", "Netherlands:Free", "Singapore:Free", "Canada:Free",
                "United States:Premium"), rows());
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_flag) instanceof ImageView);

        // Matching ignores case: "AN" keeps Germany, Netherlands and Canada and drops Auto,
        // Singapore and United States.
        search("AN");
        assertEquals(List.of("Germany:Free", "Netherlands:Free", "Canada:Free"), rows());
        search("");
        // Clearing the search brings back all six rows, Auto included.
        assertEquals(6, rows().size());

        search("sing");
        assertEquals(List.of("Singapore:Free"), rows());
        list.getChildAt(0).performClick();

        assertEquals(FreeConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The home screen reads the choice as a place in the full list.
        UserDefaults defaults = new UserDefaults(app);
        // Singapore was the only row after filtering, at child 0, yet it must be found here by its
        // saved position.
        Server chosen = defaults.getServerList().get(defaults.getSelectedServerPosition());
        assertEquals("Singapore", chosen.getDisplayString());
        // Singapore is the fourth row of the full list, so its list position is 3.
        assertEquals(3, defaults.getServerListPosition());
        assertEquals("Singapore", defaults.getRoutePrefix());
    }

    @Test
    public void emptySearchOnTheFullListKeepsEveryRow() {
        search("");
        assertEquals(6, rows().size());
    }

    @Test
    public void premiumServerAsksAFreeUserToUpgrade() throws Exception {
        search("united");
        list.getChildAt(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("It is a premium server. please upgrade to premium...",
                ((TextView) dialog.findViewById(R.id.tv_message_dialog)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // No screen was started, and the route prefix stays empty because nothing was chosen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", new UserDefaults(app).getRoutePrefix());
    }

    @Test
    public void premiumUserTakesAPremiumServerToThePremiumScreen() throws Exception {
        UserDefaults defaults = new UserDefaults(app);
        // Only the stored tier changes; the open screen reads it when the row is tapped.
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.save();
        // Child 5 is United States, the premium row of the unfiltered list.
        list.getChildAt(5).performClick();
        assertEquals(PremiumConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("United States", new UserDefaults(app).getRoutePrefix());
    }
}
