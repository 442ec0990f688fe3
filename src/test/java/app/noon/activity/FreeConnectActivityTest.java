/*
 * Tests of the free home screen on the Shadowsocks path (useSsOnly true) against the test server.
 * home() stores a two-entry server list and the chosen position, opens the screen and discards its
 * notification permission request. connect() taps connect, answers the VPN consent and builds the
 * ForegroundServiceTracker from the start the screen issued. It keeps that service in `service`,
 * which the @After method destroys if it still runs. The tests cover the getSSNode request and the
 * v2ray config built from its node, disconnecting, the disconnect ad, error bars, the location
 * icon, the menu, back, and the notification permission answers.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.ang.util.V2rayConfigUtil;
import app.noon.service.ForegroundServiceTracker;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class FreeConnectActivityTest extends AppTest {

    /** The server list as init stores it: Auto first, then a country with a flag. */
    private static final String POOLS = "[{\"displayString\":\"Auto\",\"flagImageUrl\":\"\",\"listPlaceNumber\":0,\"isFreeOrTrialOrPremium\":1},"
            + "{\"displayString\":\"Germany\",\"flagImageUrl\":\"android.resource://app.noon.vpn/drawable/icon_location\",\"listPlaceNumber\":1,\"isFreeOrTrialOrPremium\":1}]";

    /**
     * Set only by connect(), so it is null in tests that never connect.
     */
    private ServiceController<ForegroundServiceTracker> service;

    /** The home screen of a free user whose init chose the Shadowsocks path, with server `position` chosen. */
    private FreeConnectActivity home(int position) {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(BASE_URL);
        defaults.setUseSsOnly(true);
        defaults.setServerList(POOLS);
        defaults.setSelectedServerPosition(position);
        defaults.setServerListPosition(position);
        defaults.save();
        FreeConnectActivity home = open(FreeConnectActivity.class);
        // Discarding this request matters because connect() takes the next activity started for a
        // result as the VPN consent screen.
        shadowOf(home).getNextStartedActivityForResult(); // the notification permission request
        return home;
    }

    /** The next screen started, past the system's permission and VPN consent screens. */
    private Intent screen() throws InterruptedException {
        // Skips intents with no component, such as consent and permission screens. ACTION_MAIN
        // intents are kept so the home-launcher intent after a double back is returned. The result
        // is null when nothing else was started.
        Intent next = nextScreen();
        while (next != null && next.getComponent() == null && !Intent.ACTION_MAIN.equals(next.getAction())) next = nextScreen();
        return next;
    }

    private static String status(Activity home) {
        return ((TextView) home.findViewById(R.id.textViewVPNStatus)).getText().toString();
    }

    /** Taps connect, answers the VPN consent and runs the service the screen starts, as the host would. */
    private void connect(FreeConnectActivity home) throws InterruptedException {
        home.findViewById(R.id.ImageViewConnect).performClick();
        assertEquals("Connecting", status(home));
        ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
        // A one-slot array lets the lambda store what it found. Once it is filled, the ||
        // short-circuits and no further intents are consumed.
        assertTrue(runUntil(() -> consent[0] != null || (consent[0] = shadowOf(home).getNextStartedActivityForResult()) != null));
        // Nothing may start the service before consent is given.
        assertEquals(null, shadowOf(app).getNextStartedService());
        shadowOf(home).receiveResult(consent[0].intent, Activity.RESULT_OK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundServiceTracker.class.getName(), start.getComponent().getClassName());
        // The controller runs onCreate and then onStartCommand with flags 0 and start id 1, as the
        // host would.
        service = Robolectric.buildService(ForegroundServiceTracker.class, start).create().startCommand(0, 1);
    }

    /** The node the backend's data gives the Germany pool, which it hands out first. */
    private static int germanyNode() throws Exception {
        // The backend.data system property can point at another data file. Otherwise the bundled
        // stub data is read.
        try (Reader data = new FileReader(System.getProperty("backend.data", "stubs/backend/backend-data.json"))) {
            for (JsonElement pool : JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("pools")) {
                if (pool.getAsJsonObject().get("displayString").getAsString().equals("Germany")) {
                    // The Germany pool's first entry in nodes is the value the test expects as the
                    // stored node port.
                    return pool.getAsJsonObject().getAsJsonArray("nodes").get(0).getAsInt();
                }
            }
        }
        // Reached only if the data has no pool shown as Germany.
        throw new AssertionError("no Germany pool");
    }

    @After
    public void stopService() {
        // disconnectStopsTheService destroys the service itself, so isRunning is checked before
        // destroying again.
        if (service != null && ForegroundServiceTracker.isRunning()) service.destroy();
    }

    @Test
    public void connectRunsTheNodeTheServerHandsOut() throws Exception {
        FreeConnectActivity home = home(1);
        connect(home);

        // The body of the first getSSNode request: the selected pool object and the reward flag.
        JsonObject asked = server.recorded("getSSNode").get(0);
        assertEquals("Germany", asked.getAsJsonObject("userSelectedPoolObj").get("displayString").getAsString());
        assertFalse(asked.get("rewardButtonClicked").getAsBoolean());
        UserDefaults defaults = new UserDefaults(app);
        assertEquals("127.0.0.1", defaults.getNodeIP());
        int port = germanyNode();
        assertEquals(port, defaults.getNodePort());

        // The service runs the config made from that node.
        assertEquals("127.0.0.1:" + port, service.get().serverConfig.getV2rayPointDomainAndPort());
        // The config is rebuilt from the stored node for SHADOWSOCKS, and its first outbound must
        // be that node with the stored password.
        JSONObject config = new JSONObject(V2rayConfigUtil.INSTANCE.getV2rayConfig(app, "SHADOWSOCKS").getContent());
        JSONObject proxy = config.getJSONArray("outbounds").getJSONObject(0);
        assertEquals("shadowsocks", proxy.getString("protocol"));
        JSONObject node = proxy.getJSONObject("settings").getJSONArray("servers").getJSONObject(0);
        assertEquals("127.0.0.1", node.getString("address"));
        assertEquals(port, node.getInt("port"));
        assertEquals(defaults.getPassword(), node.getString("password"));
        assertEquals("chacha20-ietf-poly1305", node.getString("method"));

        TextView up = home.findViewById(R.id.tv_up_vol);
        TextView down = home.findViewById(R.id.tv_down_vol);
        // The speed labels end in "/s" once the connected state starts showing traffic.
        assertTrue(runUntil(() -> status(home).equals("Connected") && up.getText().toString().endsWith("/s")));
        assertTrue(down.getText().toString().endsWith("/s"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ImageViewConnect).getVisibility());

        // A home screen opened while the tunnel runs (the notification's screen) shows it too.
        FreeConnectActivity again = open(FreeConnectActivity.class);
        assertTrue(runUntil(() -> status(again).equals("Connected")));
    }

    @Test
    public void noConsentScreenOnceGranted() throws Exception {
        // A null prepare result means consent was already given, so connect starts the service
        // directly.
        ShadowVpnService.setPrepareResult(null);
        FreeConnectActivity home = home(1);
        home.findViewById(R.id.ImageViewConnect).performClick();
        Intent[] start = new Intent[1];
        assertTrue(runUntil(() -> start[0] != null || (start[0] = shadowOf(app).getNextStartedService()) != null));
        assertEquals(ForegroundServiceTracker.class.getName(), start[0].getComponent().getClassName());
        // No consent screen is started in this case.
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void disconnectStopsTheService() throws Exception {
        FreeConnectActivity home = home(1);
        connect(home);
        assertTrue(runUntil(() -> status(home).equals("Connected")));

        home.findViewById(R.id.ImageViewConnect).performClick();
        assertEquals("Disconnecting", status(home));
        // The service stops itself on disconnect; destroy is then driven by hand, because the
        // controller does not run it on stopSelf.
        assertTrue(runUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
        service.destroy();
        assertEquals(DisconnectActivity.class.getName(), screen().getComponent().getClassName());
        // After the Disconnect screen is started, the home screen returns to Ready and the service
        // no longer reports running.
        assertTrue(runUntil(() -> status(home).equals("Ready")));
        assertFalse(ForegroundServiceTracker.isRunning());
    }

    @Test
    public void longSessionShowsItsLengthAndOneDisconnectAd() throws Exception {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setDisplayFullScreenAdd(true);
        defaults.setDisplayFullScreenAddOnDisconnect(true);
        defaults.save();
        FreeConnectActivity home = home(1);
        connect(home);
        assertTrue(runUntil(() -> status(home).equals("Connected")));
        // 160 s of the session pass: the app's clock is the host's, so the stored start moves back.
        defaults.setConnectionUnixTime(defaults.getConnectionUnixTime() - 160_000);
        defaults.save();
        // InterstitialAd.shown counts ads across tests, so only the change from this value is
        // checked.
        int adsBefore = InterstitialAd.shown;

        home.findViewById(R.id.ImageViewConnect).performClick();
        Intent disconnected = screen();
        assertEquals(DisconnectActivity.class.getName(), disconnected.getComponent().getClassName());
        DisconnectActivity shown = Robolectric.buildActivity(DisconnectActivity.class, disconnected).setup().get();
        long seconds = ConnectedActivityTest.shownSeconds(shown.binding.tvDuration.getText());
        // 160 s moved back plus run time: the shown value must land in 160 to 169.
        assertTrue(seconds + " s", seconds >= 160 && seconds < 170);
        // Idling the main looper 5 s lets the delayed disconnect ad run; exactly one more ad must
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(adsBefore + 1, InterstitialAd.shown);
    }

    private static void assertErrorBar(Activity home, String start) throws InterruptedException {
        // The bar and the Ready status both appear after the failed attempt, so the test waits for
        // both together.
        assertTrue(runUntil(() -> home.findViewById(R.id.snackbar_text) != null && status(home).equals("Ready")));
        TextView text = home.findViewById(R.id.snackbar_text);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(start));
        // Error bars use this fixed background colour on the bar's parent view.
        assertEquals(0xFFF44336, ((ColorDrawable) ((View) text.getParent()).getBackground()).getColor());
        // Waiting for the bar to go keeps the next attempt's bar from being confused with this
        // one.
        assertTrue(runUntil(() -> home.findViewById(R.id.snackbar_text) == null));
    }

    @Test
    public void failedRequestsEndTheAttempt() throws Exception {
        FreeConnectActivity home = home(1);
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url("http://127.0.0.1:1/"); // no server there
        defaults.save();
        home.findViewById(R.id.ImageViewConnect).performClick();
        assertErrorBar(home, "(SS BE) Server Error");

        // An empty base URL gives its own message, distinct from the server error.
        defaults.setBase_url("");
        defaults.save();
        home.findViewById(R.id.ImageViewConnect).performClick();
        assertErrorBar(home, "(SS URL is empty)");

        // A reply without a body ends the attempt too.
        defaults.setBase_url(BASE_URL);
        defaults.save();
        // The stub replies with status 500, so the attempt shows Connecting and then falls back to
        // Ready.
        server.setFailStatus(500);
        home.findViewById(R.id.ImageViewConnect).performClick();
        assertEquals("Connecting", status(home));
        assertTrue(runUntil(() -> status(home).equals("Ready")));
    }

    @Test
    public void locationMenuAndBack() throws Exception {
        FreeConnectActivity auto = home(0);
        ImageView location = auto.findViewById(R.id.iv_location);
        // Position 0 (Auto) has an empty flag URL and shows the world drawable.
        assertEquals(R.drawable.world, shadowOf(location.getDrawable()).getCreatedFromResId());

        FreeConnectActivity germany = home(1);
        ImageView flag = germany.findViewById(R.id.iv_location);
        // The Germany flag loads from its flagImageUrl after the screen opens, so the test waits
        // until the drawable is no longer the world one.
        assertTrue(runUntil(() -> flag.getDrawable() != null && shadowOf(flag.getDrawable()).getCreatedFromResId() != R.drawable.world));

        germany.findViewById(R.id.iv_menu).performClick();
        Intent menu = screen();
        assertEquals(DrawerActivity.class.getName(), menu.getComponent().getClassName());
        // The drawer is told which home screen opened it through the RootPage extra.
        assertEquals("FreeConnectActivity", menu.getStringExtra("RootPage"));

        germany.onBackPressed();
        // The first back only shows a toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        germany.onBackPressed();
        // The second back leaves to the launcher, seen as an intent with CATEGORY_HOME.
        assertTrue(screen().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void notificationPermissionAnswer() throws Exception {
        FreeConnectActivity granted = home(0);
        ShadowActivity.PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        // The home screen asks for POST_NOTIFICATIONS as its first requested permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Notifications permission granted", ShadowToast.getTextOfLatestToast());

        FreeConnectActivity denied = home(0);
        request = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a bar with an action; the test polls until the action view exists.
        assertTrue(runUntil(() -> denied.findViewById(com.google.android.material.R.id.snackbar_action) != null));
        denied.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The action opens this app's notification settings page, naming the package in
        // EXTRA_APP_PACKAGE.
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
