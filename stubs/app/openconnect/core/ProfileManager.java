// Stand-in for the OpenConnect client's profile store (outside code, not served): the profiles of
// this process, looked up by UUID.
package app.openconnect.core;

import app.openconnect.VpnProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {

    private static final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public static synchronized VpnProfile create(String name) {
        VpnProfile profile = new VpnProfile(name);
        profiles.put(profile.getUUID().toString(), profile);
        return profile;
    }

    public static synchronized VpnProfile get(String uuid) {
        return uuid == null ? null : profiles.get(uuid);
    }
}
