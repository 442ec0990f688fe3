package app.noon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * What every test of the app starts from: the host as a device gives it (FirebaseApp started by
 * its provider, which Robolectric does not create on its own) and the backend stand-in on loopback,
 * with a fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The backend stand-in's URL, as the Firestore data names it (port from -Dbackend.port).
     */
    protected static final String BASE_URL = "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/";

    protected android.app.Application app;

    protected BackendServer server;

    /**
     * Every screen the app starts, seen by an activity monitor: Robolectric's own record misses
     * startActivities() from the application context (TaskStackBuilder).
     */
    private final Queue<Intent> starts = new ArrayDeque<>();

    @Before
    public void startHost() {
        // Each test is a fresh start of the app's process: its static VPN path flag too.
        Application.isOpenConnect = false;
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "app.noon.vpn.firebaseinitprovider");
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        server.reset();
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                starts.add(intent);
                return null;
            }
        });
    }

    /**
     * Lets the app run, its clock 100 ms a step and real time for network answers, until the
     * condition holds or about 75 s of its time (15 s of real time) pass; returns whether it holds.
     */
    protected static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /**
     * The next screen the app opens, waiting for it as runUntil does; null when none opens.
     */
    protected Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> next[0] != null || (next[0] = starts.poll()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
