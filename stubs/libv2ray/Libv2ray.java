// Stand-in for the V2Ray core (libv2ray, native Go code, not served): see V2RayPoint.
package libv2ray;

public abstract class Libv2ray {
    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        return new V2RayPoint(supportSet);
    }
}
