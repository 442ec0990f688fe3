// Stand-in for the OpenConnect client's list of apps allowed to control the VPN (outside code, not
// served): the approved package names, kept in plain SharedPreferences.
package app.openconnect.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ExternalAppDatabase {

    private final SharedPreferences prefs;

    public ExternalAppDatabase(Context context) {
        prefs = context.getSharedPreferences("openconnect_external_apps", Context.MODE_PRIVATE);
    }

    public void addApp(String packageName) {
        Set<String> apps = new HashSet<>(prefs.getStringSet("allowed_apps", new HashSet<>()));
        apps.add(packageName);
        prefs.edit().putStringSet("allowed_apps", apps).apply();
    }
}
