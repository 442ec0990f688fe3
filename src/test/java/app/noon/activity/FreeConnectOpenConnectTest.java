/*
 * Tests of the free home screen's OpenConnect path, driven end to end against the test server.
 * initAndService stores five pools, the chosen server and its route prefix, and turns on connect
 * ads. It clears Application.isOpenConnect and registers an OpenVpnService binder for bindService.
 * A connect taps the button, follows the Connected screen intent, stops the home screen, opens the
 * Connected screen and GrantPermissionsActivity, and answers consent. The test then calls
 * onStartCommand on the service itself and polls its connection state. Per-pool replies from the
 * server drive the error paths: Singapore resets the session, Netherlands is under maintenance,
 * and Canada has no node.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.Application;
import app.noon.service.OpenVpnService;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The OpenConnect path of the free home screen (useSsOnly false), with the Connected screen,
 * GrantPermissionsActivity and OpenVpnService as the app joins them.
 */
public class FreeConnectOpenConnectTest extends AppTest {

    /** The backend data's free pools, by list place number. */
    static final String[] POOLS = {"Auto", "Germany", "Netherlands", "Singapore", "Canada"};

    /**
     * A controller rather than the activity, so tests can drive pause, stop, restart and resume.
     */
    private ActivityController<FreeConnectActivity> home;
    /**
     * The instance whose binder the home and Connected screens receive; tests feed it start
     * intents directly.
     */
    private OpenVpnService service;

    /**
     * What init leaves stored, with the server chosen as the location screen stores it, and the
     * VPN service as bindService reaches it.
     */
    static OpenVpnService initAndService(android.app.Application app, int server) {
        JsonArray pools = new JsonArray();
        for (int i = 0; i < POOLS.length; i++) {
            JsonObject pool = new JsonObject();
            pool.addProperty("displayString", POOLS[i]);
            // listPlaceNumber equals the index, so position i selects POOLS[i] throughout.
            pool.addProperty("listPlaceNumber", i);
            pools.add(pool);
        }
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(BASE_URL);
        defaults.setServerList(pools.toString());
        defaults.setSelectedServerPosition(server);
        defaults.setServerListPosition(server);
        // The route prefix is the pool's display name, as the location screen would store it.
        defaults.setRoutePrefix(POOLS[server]);
        defaults.setUseSsOnly(false);
        defaults.setDisplayFullScreenAdd(true);
        defaults.setDisplayFullScreenAdOnConnect(true);
        defaults.save();
        // Cleared here so the starting state does not depend on what another test left in this
        // static.
        Application.isOpenConnect = false;
        OpenVpnService service = Robolectric.buildService(OpenVpnService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class), service.onBind(new Intent()));
        return service;
    }

    private void openHome(int server) {
        service = initAndService(app, server);
        home = Robolectric.buildActivity(FreeConnectActivity.class).setup();
    }

    private String status() {
        return ((TextView) home.get().findViewById(R.id.textViewVPNStatus)).getText().toString();
    }

    /** The next screen the app opens of the given class, skipping system requests. */
    private Intent next(Class<?> screen) throws InterruptedException {
        for (Intent intent = nextScreen(); intent != null; intent = nextScreen()) {
            // Intents of other classes met on the way are consumed and dropped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        return null;
    }

    private void tap(int id) {
        home.get().findViewById(id).performClick();
    }

    /** The user taps connect; the Connected screen opens and asks for the VPN, given consent. */
    private ConnectedActivity connectUntilServiceStarts() throws InterruptedException {
        tap(R.id.ImageViewConnect);
        Intent connected = next(ConnectedActivity.class);
        assertNotNull(connected);
        // The home screen goes to the background as it would behind the Connected screen; backHome
        // later brings it back.
        home.pause().stop();
        ConnectedActivity screen = open(ConnectedActivity.class, connected);
        // The Connected screen starts GrantPermissionsActivity, which asks for VPN consent; a
        // RESULT_OK answer must make it finish.
        Activity grant = open(GrantPermissionsActivity.class, next(GrantPermissionsActivity.class));
        Intent consent = shadowOf(grant).getNextStartedActivityForResult().intent;
        shadowOf(grant).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(grant.isFinishing());
        return screen;
    }

    /** The start the service receives (a bind is recorded among the starts too). */
    private Intent lastStartedService() {
        Intent last = null;
        // Drains every recorded start and keeps the last one, because the bind is recorded before
        // the real start.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) last = intent;
        return last;
    }

    /** The user comes back to the home screen. */
    private void backHome() {
        home.restart().resume();
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private String snackbar() {
        TextView bar = home.get().getWindow().getDecorView().findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
        // Returns an empty string when no bar is shown, so polling with startsWith never meets a
        // null.
        return bar == null ? "" : bar.getText().toString();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a dismissed one reads as empty.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message_dialog);
        return message == null ? "" : message.getText().toString();
    }

    private boolean connectedScreenStarted() {
        boolean started = false;
        // Drains all started activities and reports whether any was the Connected screen.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity())
            started |= intent.getComponent() != null && intent.getComponent().getClassName().equals(ConnectedActivity.class.getName());
        return started;
    }

    @Test
    public void connectStandard() throws Exception {
        openHome(0);
        int adsBefore = InterstitialAd.shown;
        ConnectedActivity connected = connectUntilServiceStarts();
        // The heading reads Disconnected until the service has been started.
        assertEquals("Disconnected", connected.binding.tvHeading.getText().toString());
        // Credentials of the session the server handed out, and the ad popup before the Connected screen.
        UserDefaults defaults = new UserDefaults(app);
        // The server's session record is looked up by the session id the app stored, and its
        // credentials must match the stored ones.
        JsonObject session = server.session(defaults.getIntPkAppLegSessionID());
        assertEquals(session.get("username").getAsString(), defaults.getUserName());
        assertEquals(session.get("password").getAsString(), defaults.getPassword());
        // The latest dialog is the ad-loading progress dialog shown before the Connected screen;
        // exactly one ad follows.
        assertEquals("Ad Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(adsBefore + 1, InterstitialAd.shown);

        service.onStartCommand(lastStartedService(), 0, 1);
        // The test waits for state 5, after which the heading reads Connected and the stored
        // server is the session's node at 127.0.0.1.
        assertTrue(runUntil(() -> service.getConnectionState() == 5));
        assertEquals("Connected", connected.binding.tvHeading.getText().toString());
        assertEquals("127.0.0.1:" + session.get("nodePort").getAsInt(), defaults.getAnyConnectServer());

        backHome();
        assertTrue(runUntil(() -> status().equals("Connected")));
        // The traffic of each one-second interval, not the session's totals.
        ShadowTrafficStats.setTotalTxBytes(1500);
        ShadowTrafficStats.setTotalRxBytes(2500);
        assertTrue(runUntil(() -> text(R.id.tv_up_vol).equals("1.5 kB")));
        assertEquals("2.5 kB", text(R.id.tv_down_vol));
        ShadowTrafficStats.setTotalTxBytes(4000);
        ShadowTrafficStats.setTotalRxBytes(5000);
        assertTrue(runUntil(() -> text(R.id.tv_up_vol).equals("2.5 kB")));
        assertEquals("2.5 kB", text(R.id.tv_down_vol));
    }

    @Test
    public void serverAnswersWithoutConnection() throws Exception {
        // Singapore: the server resets the session.
        openHome(3);
        tap(R.id.ImageViewConnect);
        // The server's reply is shown in a dialog and the status stays Ready.
        assertTrue(runUntil(() -> !dialogMessage().isEmpty()));
        assertEquals("Your session on this server has ended, tap OK to start a new one.", dialogMessage());
        assertEquals("Ready", status());
        // After 3 s of idling no Connected screen may have started, so a delayed start would also
        // be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(connectedScreenStarted());

        // Netherlands is under maintenance: OK selects the default server.
        openHome(2);
        tap(R.id.ImageViewConnect);
        assertTrue(runUntil(() -> dialogMessage().contains("under maintenance")));
        assertEquals("Ready", status());
        // Tapping OK resets the choice to position 0 and the route prefix to "Auto".
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        UserDefaults defaults = new UserDefaults(app);
        assertEquals(0, defaults.getSelectedServerPosition());
        assertEquals("Auto", defaults.getRoutePrefix());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(connectedScreenStarted());

        // Canada has no node: no credentials come back.
        openHome(4);
        tap(R.id.ImageViewConnect);
        // With no node the server gives no credentials, so an error bar appears and the attempt
        // ends in Ready.
        assertTrue(runUntil(() -> snackbar().startsWith("(Creadientials Err)")));
        assertEquals("Ready", status());
    }

    @Test
    public void disconnect() throws Exception {
        openHome(0);
        connectUntilServiceStarts();
        service.onStartCommand(lastStartedService(), 0, 1);
        backHome();
        assertTrue(runUntil(() -> status().equals("Connected")));

        tap(R.id.ImageViewConnect);
        assertEquals("Disconnecting", status());
        // Disconnecting starts the Disconnect screen, moves the service to state 6 and has it stop
        // itself; the status returns to Ready.
        assertNotNull(next(DisconnectActivity.class));
        assertEquals(6, service.getConnectionState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Ready", status());
    }

    @Test
    public void failureWhileConnecting() throws Exception {
        openHome(0);
        connectUntilServiceStarts();
        // The node goes down before the service reaches it.
        server.stop();
        service.onStartCommand(lastStartedService(), 0, 1);
        // The service is started while the server is down, so its state ends at 6.
        assertTrue(runUntil(() -> service.getConnectionState() == 6));
        backHome();
        // On return the home screen shows the auth failure bar, and the service logs that it
        // disconnected while connecting.
        assertTrue(runUntil(() -> snackbar().startsWith("(VPN Server Auth) VPN Server Connection Failed")));
        assertEquals("Ready", status());
        assertTrue(ShadowLog.getLogsForTag("-VPN Status : ").stream().anyMatch(log -> log.msg.equals("Disconnected : isConnecting")));
    }

    @Test
    public void connectInterstitialOnFirstAndEveryFourthConnect() throws Exception {
        openHome(0);
        int adsBefore = InterstitialAd.shown;
        // Expected ad totals after each of six connects. The 1st connect shows an ad, the 2nd to
        // 4th show none, and the 5th shows the second: the first connect, then every fourth one
        // after it.
        int[] adsAfter = {1, 1, 1, 1, 2, 2};
        for (int connect = 0; connect < adsAfter.length; connect++) {
            tap(R.id.ImageViewConnect);
            assertNotNull(next(ConnectedActivity.class));
            // The label names the connect number when the count is off.
            assertEquals("connect " + (connect + 1), adsBefore + adsAfter[connect], InterstitialAd.shown);
            // The user comes back without giving the VPN consent.
            home.pause().stop();
            backHome();
            assertTrue(runUntil(() -> status().equals("Ready")));
        }
    }

    @Test
    public void standardConnectAsksForNewCredentialsEachTime() throws Exception {
        openHome(0);
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its visible text.
        home.get().getWindow().getDecorView().findViewsWithText(buttons, "Standard connect", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Each Standard connect tap sends one getStandardUserpass request; a second tap makes the
        // count 2, so credentials are asked for again each time.
        assertTrue(runUntil(() -> server.recorded("getStandardUserpass").size() == 1));
        assertNotNull(next(ConnectedActivity.class));
        home.pause().stop();
        backHome();
        assertTrue(runUntil(() -> status().equals("Ready")));
        buttons.get(0).performClick();
        assertTrue(runUntil(() -> server.recorded("getStandardUserpass").size() == 2));
    }
}
