/*
 * Runs the connect home screen end to end: splash init against the test backend, the consent
 * screen, the OpenConnect and V2Ray service paths, session reports and expiry. Robolectric does
 * not run services on its own. The running map therefore holds one controller per service class,
 * and runServices starts each service the app asked for and destroys each that was stopped or
 * stopped itself. home claims an optional coupon, opens splash and builds the screen, and the two
 * connect helpers then drive their paths until the backend records success. After each test every
 * controller is destroyed and the traffic counters are reset.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.Application;
import app.noon.ang.util.AngConfigManager;
import app.noon.service.ForegroundServiceTracker;
import app.noon.service.KeepAliveService;
import app.noon.requestHandler.ApiUtils;
import app.noon.service.OpenVpnService;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import backend.BackendServer;

public class PremiumConnectActivityTest extends AppTest {

    /** The services the app runs, started and stopped as the system does for its intents. */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private ActivityController<PremiumConnectActivity> screen;

    @Before
    public void device() {
        // With a null result, VpnService.prepare reports consent as already given, until
        // connectOverV2Ray changes it.
        ShadowVpnService.setPrepareResult(null);
        // The flag is static, so it keeps its value across tests in the same JVM unless it is
        // reset here.
        Application.isOpenConnect = false; // a new process
        // Notification permission is granted so that foreground and expiry notifications can be
        // checked.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        UserDefaults defaults = new UserDefaults(app);
        defaults.setBase_url(BASE_URL);
        defaults.save();
        // Binding with BIND_AUTO_CREATE creates the OpenConnect service, as on a device.
        ServiceController<OpenVpnService> vpn = Robolectric.buildService(OpenVpnService.class).create();
        running.put(OpenVpnService.class.getName(), vpn);
        // Binding this component returns the created service's binder, so the screen talks to the
        // same instance that runServices later starts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class),
                vpn.get().onBind(new Intent(app, OpenVpnService.class)));
    }

    @After
    public void endProcess() {
        // Destroying every service still running keeps one test's threads and state out of the
        // next.
        running.values().forEach(ServiceController::destroy);
        // The traffic counters are static shadows; zeroing them keeps one test's totals out of the
        // next.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
    }

    @Test
    public void connectsOverOpenConnect() throws Exception {
        // Coupon 482913 is claimed first, so init makes this device premium.
        PremiumConnectActivity activity = home("482913");
        assertEquals("Premium", ((TextView) activity.findViewById(R.id.tv_user_type)).getText().toString());
        OpenVpnService vpn = connectOverOpenConnect(activity);
        assertEquals("Connected", shadowOf(vpn).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        JsonObject success = server.recorded("success").get(0);
        // The session ID from the success report looks up the backend's session, whose state must
        // be "success".
        assertEquals("connected", "success", server.session(success.get("intPkAppLegSessionID").getAsLong()).get("state").getAsString());
        // The keep-alive service runs only once runServices starts it, so it is called inside the
        // poll; its request must carry the username from the success report.
        assertTrue(runUntil(() -> runServices() && !server.recorded("keepAliveCall").isEmpty()));
        assertEquals(success.get("username"), server.recorded("keepAliveCall").get(0).get("username"));
    }

    @Test
    public void disconnectReportsTheSession() throws Exception {
        PremiumConnectActivity activity = home("482913");
        OpenVpnService vpn = connectOverOpenConnect(activity);
        runServices();
        // Rx 900000 plus Tx 100000 gives the 1000000 bytes the disconnect report must carry.
        ShadowTrafficStats.setTotalRxBytes(900000);
        ShadowTrafficStats.setTotalTxBytes(100000);
        // Just over two seconds connected, so the reported time is at least 2 s.
        Thread.sleep(2100);
        // Tapping the connect control again while connected disconnects.
        activity.findViewById(R.id.ll_top_view).performClick();
        assertTrue(runUntil(() -> !server.recorded("disconnect").isEmpty()));
        assertEquals(6, vpn.getConnectionState());
        JsonObject report = server.recorded("disconnect").get(0);
        assertEquals(1000000, report.get("totalDataTransferInBytes").getAsLong());
        assertTrue(report.get("totalConnectedTimeInSeconds").getAsLong() >= 2);
        runServices();
        // Disconnecting stops the keep-alive service, and runServices then removes it.
        assertFalse(running.containsKey(KeepAliveService.class.getName()));
    }

    @Test
    public void failedConnectionIsReported() throws Exception {
        PremiumConnectActivity activity = home("482913");
        activity.findViewById(R.id.ll_top_view).performClick();
        // The first tap opens the consent screen.
        Intent grant = nextScreen();
        assertEquals(GrantPermissionsActivity.class.getName(), grant.getComponent().getClassName());
        // Pausing and later resuming mirror the home screen losing focus to the consent screen.
        screen.pause();
        Robolectric.buildActivity(GrantPermissionsActivity.class, grant).setup();
        // The screen is back and bound before the service handles its start, so it sees the attempt begin.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The node is down: the server's node ports close while the VPN service tries to log in.
        assertEquals(OpenVpnService.class.getName(), startedService());
        // The backend stops before the start command runs, so the service's login fails; the
        // finally block brings a backend back for the later checks and teardown.
        server.stop();
        try {
            // The start command is delivered by hand, not through runServices, so that it runs
            // while the backend is down.
            running.get(startedService()).get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            // Gives the service's login attempt time to fail against the closed ports.
            Thread.sleep(1000);
        } finally {
            server = BackendServer.start();
        }
        // The failure is reported to the restarted backend with a toast, and no success is
        // recorded.
        assertTrue(runUntil(() -> !server.recorded("failed").isEmpty()));
        assertEquals("VPN Server Connection Failed, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.recorded("success").isEmpty());
    }

    @Test
    public void viewsAndButtonsFollowTheTier() throws Exception {
        // Without a coupon the device is free: the free view and the upgrade button show.
        PremiumConnectActivity free = home(null);
        assertEquals(View.VISIBLE, free.findViewById(R.id.ll_view_free).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.ll_view_premium).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.toolbar_upgrade).getVisibility());

        // Posting to this backend path makes the device a trial user, as the Trial label on the
        // next home screen shows.
        post("generateThisRandomAlphanumaricStringEverytime", new JsonObject());
        PremiumConnectActivity trial = home(null);
        assertEquals(View.GONE, trial.findViewById(R.id.ll_view_free).getVisibility());
        assertEquals("Trial", ((TextView) trial.findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals(View.VISIBLE, trial.findViewById(R.id.toolbar_upgrade).getVisibility());

        // Each menu row opens its own screen, while rate opens a view intent and share opens a
        // chooser.
        trial.findViewById(R.id.ll_location).performClick();
        assertEquals(LocationActivity.class.getName(), nextScreen().getComponent().getClassName());
        trial.findViewById(R.id.toolbar_upgrade).performClick();
        assertEquals(PremiumActivity.class.getName(), nextScreen().getComponent().getClassName());
        int[] rows = {R.id.rl_my_account, R.id.rl_report_issue, R.id.rl_faq, R.id.rl_about, R.id.rl_privacy_policy};
        Class<?>[] screens = {AccountActivity.class, ReportIssueActivity.class, FAQActivity.class, AboutActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            trial.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }
        trial.findViewById(R.id.rl_rate).performClick();
        assertEquals(Intent.ACTION_VIEW, nextScreen().getAction());
        trial.findViewById(R.id.rl_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextScreen().getAction());
    }

    @Test
    public void v2RaySessionEndsWhenItsTimeHasPassed() throws Exception {
        // The V2Ray session reports the username "v2Ray" and stores a maximum session time in
        // milliseconds.
        ForegroundServiceTracker tunnel = connectOverV2Ray(home(null));
        assertEquals("Connected to V2Ray", shadowOf(tunnel).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("v2Ray", server.recorded("success").get(0).get("username").getAsString());
        long sessionMillis = Long.parseLong(new UserDefaults(app).getMaxSessionTime());
        assertTrue(sessionMillis > 0);

        // Five seconds before the limit the tunnel service is still running; ten seconds later it
        // has stopped, keep-alive is gone and the expiry notification is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sessionMillis - 5000));
        runServices();
        assertTrue(ForegroundServiceTracker.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        runServices();
        assertFalse(ForegroundServiceTracker.isRunning());
        assertFalse(running.containsKey(KeepAliveService.class.getName()));
        assertSessionExpiredShown();
    }

    @Test
    public void v2RayDisconnectReportsTheConnectedSeconds() throws Exception {
        PremiumConnectActivity activity = home(null);
        // The time taken before connecting bounds the reported seconds from above.
        long connecting = System.currentTimeMillis();
        connectOverV2Ray(activity);
        Thread.sleep(2100);
        activity.findViewById(R.id.ll_top_view).performClick();
        assertTrue(runUntil(() -> !server.recorded("disconnect").isEmpty()));
        long seconds = server.recorded("disconnect").get(0).get("totalConnectedTimeInSeconds").getAsLong();
        // The reported time is at least the 2.1 s slept, rounded down to 2, and no more than the
        // wall time since connecting.
        assertTrue(seconds + " s", seconds >= 2 && seconds <= (System.currentTimeMillis() - connecting) / 1000);
    }

    @Test
    public void openConnectSessionEndsWhenItsTimeHasPassed() throws Exception {
        // The OpenConnect session ends on the same stored limit: the state moves from 5 to 6
        // across it, and a disconnect is reported.
        OpenVpnService vpn = connectOverOpenConnect(home(null));
        long sessionMillis = Long.parseLong(new UserDefaults(app).getMaxSessionTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sessionMillis - 5000));
        assertEquals(5, vpn.getConnectionState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(6, vpn.getConnectionState());
        runServices();
        assertSessionExpiredShown();
        assertTrue(runUntil(() -> !server.recorded("disconnect").isEmpty()));
    }

    @Test
    public void credentialAnswersThatDoNotConnect() throws Exception {
        PremiumConnectActivity activity = home(null);
        // Each case picks a server by its position in the stored list, and the backend's answer
        // for that server decides the outcome.
        UserDefaults defaults = new UserDefaults(app);
        // Singapore: the server ends the session and says why.
        defaults.setSelectedServerPosition(3);
        defaults.save();
        activity.findViewById(R.id.ll_top_view).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session on this server has ended, tap OK to start a new one.",
                ((TextView) dialog.findViewById(R.id.tv_message_dialog)).getText().toString());
        // The dialog leaves the screen idle: connect control visible, animation hidden.
        assertIdle(activity);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());

        // Canada: no node to give, so no credentials.
        defaults.setSelectedServerPosition(4);
        defaults.save();
        activity.findViewById(R.id.ll_top_view).performClick();
        assertTrue(runUntil(() -> "Server Error, Please Choose other server and try again!".equals(ShadowToast.getTextOfLatestToast())));
        // After the toast the screen is back to idle as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.animationView).getVisibility());

        // Netherlands: under maintenance, OK moves the choice to the first server.
        defaults.setSelectedServerPosition(2);
        defaults.save();
        activity.findViewById(R.id.ll_top_view).performClick();
        // The maintenance dialog is told apart from the earlier one by identity.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != dialog));
        assertIdle(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Confirming moves the selection to position 0, which is labelled Auto.
        assertEquals("Auto", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(0, new UserDefaults(app).getSelectedServerPosition());
        // Each of the three attempts asked for credentials once, and no OpenConnect server was
        // stored.
        assertEquals(3, server.recorded("getPremiumUserpass").size());
        assertEquals("", new UserDefaults(app).getAnyConnectServer());
    }

    @Test
    public void legacyConfigIsMigratedOnStart() throws Exception {
        // A legacy preference entry, "guid1" holding an empty JSON object, makes startup run the
        // migration and show its success toast.
        app.getSharedPreferences(AngConfigManager.LEGACY_PREFS, Context.MODE_PRIVATE).edit().putString("guid1", "{}").commit();
        home(null);
        assertTrue(runUntil(() -> app.getString(R.string.migration_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void nodeRequestsThatFailEndTheAttempt() throws Exception {
        PremiumConnectActivity activity = home(null);
        UserDefaults defaults = new UserDefaults(app);
        // The Shadowsocks path is sent to a port with nothing listening, so the node request fails
        // at connection.
        defaults.setUseSsOnly(true);
        defaults.setBase_url("http://127.0.0.1:1/"); // no server there
        defaults.save();
        activity.findViewById(R.id.ll_top_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationView).getVisibility());
        // The animation shows on tap and hides when the request fails, leaving the screen idle.
        assertTrue(runUntil(() -> activity.findViewById(R.id.animationView).getVisibility() == View.INVISIBLE));
        assertIdle(activity);

        // A reply without a body.
        defaults.setBase_url(BASE_URL);
        defaults.save();
        // With the real backend answering 500, the second attempt ends the same way.
        server.setFailStatus(500);
        activity.findViewById(R.id.ll_top_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationView).getVisibility());
        assertTrue(runUntil(() -> activity.findViewById(R.id.animationView).getVisibility() == View.INVISIBLE));
        assertIdle(activity);
    }

    private static void assertIdle(PremiumConnectActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.animationView).getVisibility());
    }

    private void assertSessionExpiredShown() {
        // Every posted notification is searched, because the expiry notice need not be the latest
        // one.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "Session Expired. Please reconnect to continue".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    /** Taps connect with the OpenConnect path, goes through the consent screen and waits for the connection. */
    private OpenVpnService connectOverOpenConnect(PremiumConnectActivity activity) throws Exception {
        activity.findViewById(R.id.ll_top_view).performClick();
        Intent grant = nextScreen();
        assertEquals(GrantPermissionsActivity.class.getName(), grant.getComponent().getClassName());
        screen.pause();
        Robolectric.buildActivity(GrantPermissionsActivity.class, grant).setup();
        // Starts the services the consent screen asked for before the home screen resumes.
        runServices();
        screen.resume();
        OpenVpnService vpn = (OpenVpnService) running.get(OpenVpnService.class.getName()).get();
        // Polls until the service reports state 5 and the backend has recorded success.
        assertTrue(runUntil(() -> vpn.getConnectionState() == 5 && !server.recorded("success").isEmpty()));
        return vpn;
    }

    /** Taps connect with the Shadowsocks path and runs the services until the session is reported and kept alive. */
    private ForegroundServiceTracker connectOverV2Ray(PremiumConnectActivity activity) throws Exception {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setUseSsOnly(true);
        defaults.save();
        activity.findViewById(R.id.ll_top_view).performClick();
        // Waits until the tunnel service is next in the start queue, without starting it.
        assertTrue(runUntil(() -> ForegroundServiceTracker.class.getName().equals(startedService())));
        // The host can't open a tunnel interface: the service is left to run without one.
        ShadowVpnService.setPrepareResult(new Intent());
        // runServices always returns true, so it can run inside the poll; the wait ends once both
        // keepAliveCall and success are recorded.
        assertTrue(runUntil(() -> runServices() && !server.recorded("keepAliveCall").isEmpty() && !server.recorded("success").isEmpty()));
        return (ForegroundServiceTracker) running.get(ForegroundServiceTracker.class.getName()).get();
    }

    /** The user's tier on the server as the coupon makes it, then init through the splash screen. */
    private PremiumConnectActivity home(String coupon) throws Exception {
        // With a coupon, the claim is posted first so that init sees a premium device.
        if (coupon != null) {
            JsonObject claim = new JsonObject();
            claim.addProperty("coupon", coupon);
            post("noon/claimcoupon", claim);
        }
        open(SplashActivity.class);
        Intent next = nextScreen();
        assertNotNull(next);
        // A premium user lands here; the others reach it from the other screens.
        assertEquals(next.toString(), coupon != null, PremiumConnectActivity.class.getName().equals(next.getComponent().getClassName()));
        // A premium device builds the screen from splash's intent, and the others build it with no
        // intent.
        screen = Robolectric.buildActivity(PremiumConnectActivity.class, coupon != null ? next : null).setup();
        return screen.get();
    }

    /** A request of this device to the backend, as another screen (pin, trial) would send it. */
    private void post(String path, JsonObject body) throws Exception {
        // Uses the device ID the app itself computes, so the backend ties the request to this
        // device.
        body.addProperty("deviceID", new ApiUtils().getDeviceID(app));
        HttpURLConnection http = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request, and any status but 200 fails the test.
        assertEquals(200, http.getResponseCode());
    }

    /** The class of the next service the app asked to start, left for runServices. */
    private String startedService() {
        // peek leaves the intent queued for runServices.
        Intent next = shadowOf(app).peekNextStartedService();
        // Bind entries for the OpenConnect service have no extras; they are dropped and the next
        // queued entry is examined.
        if (next != null && next.getExtras() == null && next.getComponent().getClassName().equals(OpenVpnService.class.getName())) {
            shadowOf(app).getNextStartedService();
            return startedService();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Starts each service the app asked for and destroys each it stopped; always true. */
    private boolean runServices() {
        // Drains every queued start.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            // Robolectric lists the connectors' binds among the starts; a bind starts nothing.
            if (intent.getExtras() == null && name.equals(OpenVpnService.class.getName())) continue;
            ServiceController<? extends Service> service = running.get(name);
            // The first start of a class builds its service with that intent, and later starts
            // reuse the same controller.
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, service);
            }
            // Each start, first or not, delivers onStartCommand with start ID 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // Stopped services are removed and destroyed, and a stop for one never started is ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        // Services that called stopSelf are destroyed and removed too; destroy returns the
        // controller, so the condition holds exactly when the service stopped itself.
        running.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
        return true;
    }
}
