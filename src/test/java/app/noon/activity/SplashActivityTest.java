/*
 * Runs the splash screen against the test backend and checks where it leads and what it saves in
 * UserDefaults. The tests cover the init request fields and the stored init reply, and the premium
 * route after a subscription. They also cover the retries and the retry button when init fails or
 * the backend is gone, and a one-time install stamp. Two more cover dropping a base URL saved
 * under an older version code and taking the base URL from the init reply's hourly proxy list. A
 * fixed ANDROID_ID is set before each test, so deviceID(), computed with the app's own ApiUtils,
 * matches what the splash sends.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.noon.AppTest;
import app.noon.requestHandler.ApiUtils;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class SplashActivityTest extends AppTest {

    @Before
    public void deviceHasAnId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b41d086");
    }

    private String deviceID() {
        return new ApiUtils().getDeviceID(app);
    }

    @Test
    public void freeUserReachesPostSplashThroughTheOpenAppAd() throws Exception {
        // Uptime is read before opening so the elapsed time includes the splash's wait for the
        // open-app ad.
        long started = SystemClock.uptimeMillis();
        SplashActivity splash = open(SplashActivity.class);
        Intent next = nextScreen();
        assertEquals(PostSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The open-app ad is waited for (4 s, and 4 s more when none is loaded yet).
        assertTrue(SystemClock.uptimeMillis() - started >= 4000);

        UserDefaults defaults = new UserDefaults(app);
        assertFalse(defaults.getFirebaseAuthUId().isEmpty());
        assertEquals(BASE_URL, defaults.getBase_url());

        // The first recorded init body; its fields must match the device ID and the build's fixed
        // values.
        JsonObject init = server.recorded("init").get(0);
        assertEquals(deviceID(), init.get("deviceID").getAsString());
        assertEquals("Mobile", init.get("deviceType").getAsString());
        assertEquals("Android", init.get("devicePlatform").getAsString());
        assertEquals("3.0.76", init.get("appVersion").getAsString());
        assertEquals("601", init.get("brandCode").getAsString());

        // These reflect the init reply as stored: six servers led by "Auto", status 1 for a free
        // user, and the flags and keep-alive delay it carries.
        assertEquals(6, defaults.getServerList().size());
        assertEquals("Auto", defaults.getServerList().get(0).getDisplayString());
        assertEquals(1, defaults.getIsFreeOrTrialOrPremium());
        assertEquals(30000, defaults.getKeepAliveApiCallDelayMS());
        assertTrue(defaults.getDisplayMainScreenBannerAdd());
        assertTrue(defaults.getEnforceToCompleteRewardAd());
        assertEquals("", defaults.getSku());
        assertFalse(defaults.getIntPkDeviceID().isEmpty());
    }

    @Test
    public void premiumDeviceGoesStraightToPremiumConnect() throws Exception {
        // The backend records a subscription for this device, as after a purchase.
        HttpURLConnection post = (HttpURLConnection) new URL(BASE_URL + "generateThisRandomAlphanumaricStringEverytime").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"action\":\"subscribeDeviceToPremium\",\"deviceID\":\"" + deviceID()
                    + "\",\"googleSubscriptionReceiptObj\":{\"productId\":\"noon_premium_1_month\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // The 200 answer confirms the backend took the subscription before the splash calls init.
        assertEquals(200, post.getResponseCode());

        long started = SystemClock.uptimeMillis();
        open(SplashActivity.class);
        assertEquals(PremiumConnectActivity.class.getName(), nextScreen().getComponent().getClassName());
        // No open-app ad for premium users.
        assertTrue(SystemClock.uptimeMillis() - started < 4000);
        UserDefaults defaults = new UserDefaults(app);
        assertEquals(3, defaults.getIsFreeOrTrialOrPremium());
        assertEquals("noon_premium_1_month", defaults.getSku());
    }

    @Test
    public void failedInitEndsInRetryAndRetrySucceeds() throws Exception {
        // Every backend answer now fails with status 500, so init keeps failing until the retry
        // button shows.
        server.setFailStatus(500);
        SplashActivity splash = open(SplashActivity.class);
        View retry = splash.findViewById(R.id.tvRetry);
        assertTrue(runUntil(() -> retry.getVisibility() == View.VISIBLE));
        // The first call and the retries each picked a URL afresh; the last failure left none.
        assertEquals("", new UserDefaults(app).getBase_url());
        // retryCount reads 4 after the failures, against 1 in urlFromAnOlderVersionIsDropped,
        // where the first call succeeds.
        assertEquals(4, splash.retryCount);

        // Unreachable: the same tiers, the same end.
        server.stop();
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(runUntil(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(4, splash.retryCount);

        // The new server is expected at the same BASE_URL; only this final successful init is in
        // its record.
        server = BackendServer.start();
        retry.performClick();
        assertEquals(PostSplashActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(BASE_URL, new UserDefaults(app).getBase_url());
        assertEquals(1, server.recorded("init").size());
    }

    @Test
    public void versionShownAndInstallStampedOnce() throws Exception {
        // Seconds since the epoch, the unit of installUnixTime.
        long before = System.currentTimeMillis() / 1000;
        SplashActivity first = open(SplashActivity.class);
        assertEquals("Version : 3.0.76", ((TextView) first.findViewById(R.id.tvVersion)).getText().toString());
        // Reads the stored values straight from the "user_defaults" preferences; a second open
        // must leave both unchanged.
        SharedPreferences prefs = app.getSharedPreferences("user_defaults", Context.MODE_PRIVATE);
        long id = prefs.getLong("firebaseDeviceID", 0);
        long installed = prefs.getLong("installUnixTime", 0);
        assertTrue(id > 0);
        assertTrue(installed >= before && installed <= System.currentTimeMillis() / 1000);
        nextScreen();

        open(SplashActivity.class);
        assertEquals(id, prefs.getLong("firebaseDeviceID", 0));
        assertEquals(installed, prefs.getLong("installUnixTime", 0));
    }

    @Test
    public void urlFromAnOlderVersionIsDropped() throws Exception {
        UserDefaults defaults = new UserDefaults(app);
        // Saves a URL on port 1 under version code 0, older than the running build, so the splash
        // must not use it.
        defaults.setBase_url("http://127.0.0.1:1/");
        defaults.setVersionCode(0);
        defaults.save();
        SplashActivity splash = open(SplashActivity.class);
        assertEquals(PostSplashActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The first init call already went to a URL from the list.
        assertEquals(1, splash.retryCount);
        assertEquals(BASE_URL, new UserDefaults(app).getBase_url());
    }

    @Test
    public void initProxyForThisHourBecomesTheBaseUrl() throws Exception {
        // The backend.data system property names the backend's data file. The test copies that
        // file and adds a 24-entry proxyArray to the init reply, one URL per hour. It then points
        // the property at the copy before server.reset().
        String given = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(given)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray proxies = new JsonArray();
        for (int hour = 0; hour < 24; hour++) proxies.add(BASE_URL + "proxy" + hour + "/");
        data.getAsJsonObject("init").add("proxyArray", proxies);
        Path file = Files.createTempFile("backend-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.toString());
        try {
            server.reset();
            open(SplashActivity.class);
            assertEquals(PostSplashActivity.class.getName(), nextScreen().getComponent().getClassName());
        } finally {
            // Restored in finally so later tests read the original data even if the splash checks
            // fail.
            System.setProperty("backend.data", given);
        }
        // The stored URL is the entry for the current hour, for example BASE_URL + "proxy14/" at
        // 14:00.
        assertEquals(BASE_URL + "proxy" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "/", new UserDefaults(app).getBase_url());
    }
}
