// Stand-in for the native OpenConnect library (outside native code, not served). A plain client:
// connect() reaches the server at "host:port" over TCP and logs in with the given user name and
// password (a reachable server and non-empty credentials count as a login); while the session is up,
// the traffic counted is the device's own (TrafficStats) since the login; disconnect() ends it.
package org.infradead.libopenconnect;

import android.net.TrafficStats;

import java.net.InetSocketAddress;
import java.net.Socket;

public class LibOpenConnect {

    public static class VPNStats {
        public long rxBytes;
        public long txBytes;
    }

    private final VPNStats stats = new VPNStats();
    private long rxStart;
    private long txStart;
    private boolean running;

    /** Blocks up to five seconds; false when the server can't be reached or a credential is empty. */
    public boolean connect(String server, String username, String password) {
        int colon = server == null ? -1 : server.lastIndexOf(':');
        if (colon <= 0 || username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.substring(0, colon),
                    Integer.parseInt(server.substring(colon + 1))), 5000);
        } catch (Exception e) {
            return false;
        }
        synchronized (this) {
            rxStart = Math.max(0, TrafficStats.getTotalRxBytes());
            txStart = Math.max(0, TrafficStats.getTotalTxBytes());
            stats.rxBytes = 0;
            stats.txBytes = 0;
            running = true;
        }
        return true;
    }

    /** The bytes received and sent since the login; they stay as they were once the session ends. */
    public synchronized VPNStats getStats() {
        if (running) {
            stats.rxBytes = Math.max(0, TrafficStats.getTotalRxBytes() - rxStart);
            stats.txBytes = Math.max(0, TrafficStats.getTotalTxBytes() - txStart);
        }
        VPNStats copy = new VPNStats();
        copy.rxBytes = stats.rxBytes;
        copy.txBytes = stats.txBytes;
        return copy;
    }

    public synchronized void disconnect() {
        getStats();
        running = false;
    }
}
