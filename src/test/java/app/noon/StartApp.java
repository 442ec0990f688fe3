package app.noon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app the way its host does, here under Robolectric. It
 * starts the backend stand-in, launches the manifest's launcher activity and follows each screen the
 * app opens, printing the screen's activity name and the texts it shows, until the app settles.
 * The system property start.tap names, comma-separated, the ids of the views a user taps, one on
 * each screen that shows it (e.g. buttonContinue,buttonContinue). It is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        List<String> taps = new ArrayList<>(List.of(System.getProperty("start.tap", "").split(",")));
        while (intent != null && screens.size() < 10) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            screens.add(activity);
            intent = nextScreen(app);
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            int id = taps.isEmpty() ? 0 : app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName());
            View tap = id == 0 ? null : activity.findViewById(id);
            if (intent == null && tap != null && tap.isShown()) {
                System.out.println("   (tap " + taps.remove(0) + ")");
                tap.performClick();
                intent = nextScreen(app);
            }
        }
        System.out.println("== settled on " + screens.get(screens.size() - 1).getClass().getSimpleName());
    }

    /**
     * Lets the app run (about 30 s of its time, 6 s of real time for network answers) until it
     * opens another screen; null when it settles where it is.
     */
    static Intent nextScreen(android.app.Application app) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
