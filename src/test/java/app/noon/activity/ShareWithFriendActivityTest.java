/*
 * Checks the share screen's countdown. A tap hides the button and fills a progress ring over the
 * delay saved in UserDefaults. When the delay ends, the screen opens a chooser for a text share
 * or, when no app takes text, just brings the button back. Time advances only through the main
 * looper's idleFor, so the checks before and after the delay land at exact points.
 */
package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import app.noon.AppTest;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.time.Duration;

import org.junit.Test;

public class ShareWithFriendActivityTest extends AppTest {

    @Test
    public void progressFillsThenTheChooserOpens() {
        // One app on the device takes shared text.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        // Registers one activity for ACTION_SEND with text/plain so the share intent resolves to
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        UserDefaults defaults = new UserDefaults(app);
        defaults.setTapDelayOfShareScreenButtonMillis(3000);
        defaults.save();

        ShareWithFriendActivity share = open(ShareWithFriendActivity.class);
        DonutProgress progress = share.findViewById(R.id.donut_progress);
        share.findViewById(R.id.btnShareWithFriends).performClick();
        assertEquals(View.INVISIBLE, share.findViewById(R.id.btnShareWithFriends).getVisibility());
        // 1500 ms is half the 3000 ms delay: progress is between 0 and 100 and nothing has started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // 1600 ms more brings the total to 3100 ms, past the delay, so the chooser starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.messenger", target.getPackage());
        assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=app.noon.vpn"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.btnShareWithFriends).getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void withNoAppTakingTextTheButtonComesBack() {
        ShareWithFriendActivity share = open(ShareWithFriendActivity.class);
        share.findViewById(R.id.btnShareWithFriends).performClick();
        // No share target is registered here; ten seconds of looper time lets the countdown end,
        // with no start and the button visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, share.findViewById(R.id.btnShareWithFriends).getVisibility());
    }
}
