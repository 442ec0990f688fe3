package app.noon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The start command (see README): runs the app the way its host does, here under Robolectric. With
 * the backend stand-in running, it launches the manifest's launcher activity and follows each
 * screen the app opens, printing the screen's activity name and the texts it shows, until the app
 * settles. The system property start.tap names, comma-separated, the ids of the views a user taps,
 * one on each screen that shows it (e.g. buttonContinue,buttonContinue). It is not part of the test
 * run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> taps = new ArrayList<>(List.of(System.getProperty("start.tap", "").split(",")));
        Activity activity = null;
        for (int screens = 0; intent != null && intent.getComponent() != null && screens < 10; screens++) {
            activity = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            intent = nextScreen();
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            int id = taps.isEmpty() ? 0 : app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName());
            View tap = id == 0 ? null : activity.findViewById(id);
            if (intent == null && tap != null && tap.isShown()) {
                System.out.println("   (tap " + taps.remove(0) + ")");
                tap.performClick();
                intent = nextScreen();
            }
        }
        if (intent != null) {
            System.out.println("== asks the system: " + intent);
        }
        System.out.println("== settled on " + activity.getClass().getSimpleName());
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
