// Stand-in for the OpenConnect client's profile (outside code, not served): a named profile that the
// service is handed by its UUID.
package app.openconnect;

import java.util.UUID;

public class VpnProfile {

    public String mName;

    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
