// Stand-in for the V2Ray core's (libv2ray) callback interface: what the core asks of the VPN service.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long status, String message);

    long prepare();

    long protect(long fd);

    long setup(String parameters);

    long shutdown();
}
