/*
 * Checks the speed-test screen's countdown and where back leads for a premium user. A tap hides
 * the start button and fills a progress ring over the delay saved in UserDefaults. When the delay
 * ends, the screen opens the saved page in a browser.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.time.Duration;

import org.junit.Test;

public class SpeedTestActivityTest extends AppTest {

    @Test
    public void progressFillsThenTheSpeedTestPageOpens() {
        UserDefaults defaults = new UserDefaults(app);
        defaults.setTapDelayOfSpeedtestScreenButtonMillis(3000);
        defaults.setSpeedTestScreenBrowserUrl(BASE_URL.substring("http://".length()) + "speedtest");
        defaults.save();

        SpeedTestActivity speedTest = open(SpeedTestActivity.class);
        DonutProgress progress = speedTest.findViewById(R.id.donut_progress);
        speedTest.findViewById(R.id.btnStartTest).performClick();
        assertEquals(View.INVISIBLE, speedTest.findViewById(R.id.btnStartTest).getVisibility());
        // Half of the 3000 ms delay: progress is partial and no activity has started; 1600 ms more
        // passes the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BASE_URL + "speedtest", browser.getDataString());
        assertEquals(View.VISIBLE, speedTest.findViewById(R.id.btnStartTest).getVisibility());
    }

    @Test
    public void backGoesToThePremiumHomeForPremium() {
        UserDefaults defaults = new UserDefaults(app);
        // Status 3 is the premium value, as SplashActivityTest also reads after a premium
        // subscription.
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.save();
        SpeedTestActivity speedTest = open(SpeedTestActivity.class);
        speedTest.onBackPressed();
        assertEquals(PremiumConnectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(speedTest.isFinishing());
    }
}
