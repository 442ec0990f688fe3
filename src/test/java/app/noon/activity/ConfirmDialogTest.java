package app.noon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import app.noon.AppTest;
import app.noon.vpn.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConfirmDialogTest extends AppTest {

    private static final String CALLER = "org.example.vpncontrol";

    /** Opens the dialog as the calling app's startActivityForResult would, and returns it. */
    private ConfirmDialog confirm() {
        // Registers the caller with Robolectric's package manager so that lookups of this package
        // name succeed while the dialog runs.
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = CALLER;
        shadowOf(app.getPackageManager()).installPackage(caller);
        // The calling package is set between create() and start(), before the dialog becomes
        // visible.
        ActivityController<ConfirmDialog> controller = Robolectric.buildActivity(ConfirmDialog.class).create();
        shadowOf(controller.get()).setCallingPackage(CALLER);
        controller.start().resume().visible();
        // Runs the main-looper tasks that are posted while the dialog is shown, so the AlertDialog
        // exists before the tests fetch it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Reads the same preferences file and key the dialog writes to. The empty default set makes
     * contains() false when nothing has been stored.
     */
    private static Set<String> allowed(Context context) {
        return context.getSharedPreferences("openconnect_external_apps", Context.MODE_PRIVATE).getStringSet("allowed_apps", new HashSet<>());
    }

    @Test
    public void okNeedsTheBoxAndAddsTheCaller() {
        ConfirmDialog screen = confirm();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        CheckBox check = dialog.findViewById(R.id.check);
        // Ticking the box enables OK and unticking it disables OK again, so OK is enabled only
        // while the box is checked.
        assertFalse(ok.isEnabled());
        check.performClick();
        assertTrue(ok.isEnabled());
        check.performClick();
        assertFalse(ok.isEnabled());

        check.performClick();
        ok.performClick();
        // Runs the posted work after the OK click, so the result code, the finish and the saved
        // set are all in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(allowed(app).contains(CALLER));
    }

    @Test
    public void cancelReturnsCanceled() {
        ConfirmDialog screen = confirm();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Cancel returns RESULT_CANCELED and leaves the caller out of the allowed set.
        assertFalse(allowed(app).contains(CALLER));
    }
}
