package app.noon.ang.dto;

/**
 * The kinds of server the V2Ray side stores, each with the protocol name its outbound carries.
 */
public enum EConfigType {
    SHADOWSOCKS("shadowsocks");

    public final String protocolName;

    EConfigType(String protocolName) {
        this.protocolName = protocolName;
    }
}
