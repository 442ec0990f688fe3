package app.noon.service;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;

import java.io.File;
import java.io.FileDescriptor;
import java.net.InetAddress;

/**
 * Turns the V2Ray core's tunnel parameters into the VpnService.Builder, and hands the tunnel's
 * descriptor on to the core.
 */
public class ParamClass {

    /** Private IPv4 ranges kept off the tunnel when LAN traffic bypasses it. */
    private static final long[][] LAN_RANGES = {
            {ip(10, 0, 0, 0), 8}, {ip(172, 16, 0, 0), 12}, {ip(192, 168, 0, 0), 16}, {ip(169, 254, 0, 0), 16}};

    /**
     * parameters: space-separated "m,mtu", "a,address,prefix", "r,address,prefix", "d,dns" and
     * "s,searchDomain". With bypassLan, or routing mode 1 or 3 (bypass LAN), the IPv4 default
     * route is replaced by routes that leave out the private ranges.
     */
    public VpnService.Builder applyParameters(String parameters, String routingMode, boolean bypassLan,
                                              VpnService.Builder builder, Context context) throws Exception {
        boolean skipLan = bypassLan || "1".equals(routingMode) || "3".equals(routingMode);
        for (String part : parameters.trim().split(" +")) {
            String[] p = part.split(",");
            switch (p[0]) {
                case "m": builder.setMtu(Integer.parseInt(p[1])); break;
                case "a": builder.addAddress(InetAddress.getByName(p[1]), Integer.parseInt(p[2])); break;
                case "d": builder.addDnsServer(InetAddress.getByName(p[1])); break;
                case "s": builder.addSearchDomain(p[1]); break;
                case "r":
                    if (skipLan && "0.0.0.0".equals(p[1]) && "0".equals(p[2])) addRoutesOutsideLan(builder, 0, 0);
                    else builder.addRoute(InetAddress.getByName(p[1]), Integer.parseInt(p[2]));
                    break;
            }
        }
        return builder;
    }

    /** Routes the block base/prefix, split as far as needed to leave out LAN_RANGES. */
    private static void addRoutesOutsideLan(VpnService.Builder builder, long base, int prefix) throws Exception {
        long end = base + (1L << (32 - prefix));
        for (long[] lan : LAN_RANGES) {
            long lanEnd = lan[0] + (1L << (32 - lan[1]));
            if (base >= lan[0] && end <= lanEnd) return;
            if (base < lanEnd && lan[0] < end) {
                addRoutesOutsideLan(builder, base, prefix + 1);
                addRoutesOutsideLan(builder, base + (1L << (31 - prefix)), prefix + 1);
                return;
            }
        }
        builder.addRoute(InetAddress.getByAddress(new byte[]{(byte) (base >> 24), (byte) (base >> 16), (byte) (base >> 8), (byte) base}), prefix);
    }

    private static long ip(int a, int b, int c, int d) {
        return ((long) a << 24) | (b << 16) | (c << 8) | d;
    }

    /** Passes the tunnel descriptor to the core over its local socket "sock_path" in the files dir. */
    public void sendFd(Context context, FileDescriptor fd) throws Exception {
        String path = new File(context.getFilesDir(), "sock_path").getAbsolutePath();
        try (LocalSocket socket = new LocalSocket()) {
            socket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            socket.setFileDescriptorsForSend(new FileDescriptor[]{fd});
            socket.getOutputStream().write(42);
        }
    }
}
