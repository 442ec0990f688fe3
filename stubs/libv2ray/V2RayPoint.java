// Stand-in for the V2Ray core's point (libv2ray, native Go code, not served). A plain device-like core: it
// takes the config, asks the VPN service for the tunnel through the supports-set callbacks, reports running,
// counts the traffic it would carry (the app's own, since the core's sockets are the app's) and stops.
// It relays no packets itself.
package libv2ray;

import android.net.TrafficStats;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2RayPoint {
    /** The tunnel the core asks for: "m,mtu a,address,prefix r,route,prefix d,dns", parsed by the service. */
    static final String TUN_PARAMETERS = "m,1500 a,10.1.10.1,30 r,0.0.0.0,0 d,1.1.1.1";
    static final String TUN_PARAMETERS_IPV6 = " a,fd6e:6f6e::1,126 r,::,0";

    private final V2RayVPNServiceSupportsSet supportSet;
    private String configureFileContent = "";
    private String domainName = "";
    private String packageName = "";
    private String packageCodePath = "";
    private boolean enableLocalDNS;
    private boolean forwardIpv6;
    private boolean proxyOnly;
    private volatile boolean running;
    private long lastUp;
    private long lastDown;

    V2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        this.supportSet = supportSet;
    }

    public void setConfigureFileContent(String content) { configureFileContent = content; }

    public void setDomainName(String domainName) { this.domainName = domainName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setPackageCodePath(String packageCodePath) { this.packageCodePath = packageCodePath; }

    public void setEnableLocalDNS(boolean enable) { enableLocalDNS = enable; }

    public void setForwardIpv6(boolean forward) { forwardIpv6 = forward; }

    public void setProxyOnly(boolean proxyOnly) { this.proxyOnly = proxyOnly; }

    public boolean getIsRunning() { return running; }

    /** Starts the core; throws when the config has no outbound or the service refuses the tunnel. */
    public void runLoop() throws Exception {
        if (running) return;
        JSONArray outbounds = new JSONObject(configureFileContent).optJSONArray("outbounds");
        if (outbounds == null || outbounds.length() == 0) throw new Exception("config has no outbound");
        if (!proxyOnly) {
            if (supportSet.prepare() != 0) throw new Exception("VPN service not prepared");
            if (supportSet.setup(TUN_PARAMETERS + (forwardIpv6 ? TUN_PARAMETERS_IPV6 : "")) != 0)
                throw new Exception("VPN service setup failed");
        }
        lastUp = uidBytes(true);
        lastDown = uidBytes(false);
        running = true;
        supportSet.onEmitStatus(0, "Running " + domainName);
    }

    public void stopLoop() throws Exception {
        if (!running) return;
        running = false;
        supportSet.shutdown();
        supportSet.onEmitStatus(0, "Closed");
    }

    /** Bytes carried by the outbound tag in "uplink" or "downlink" since the last query of that link. */
    public long queryStats(String tag, String link) {
        if (!running || !"proxy".equals(tag)) return 0;
        boolean up = "uplink".equals(link);
        long now = uidBytes(up);
        long delta = now - (up ? lastUp : lastDown);
        if (up) lastUp = now; else lastDown = now;
        return Math.max(delta, 0);
    }

    private static long uidBytes(boolean up) {
        int uid = Process.myUid();
        return Math.max(up ? TrafficStats.getUidTxBytes(uid) : TrafficStats.getUidRxBytes(uid), 0);
    }
}
