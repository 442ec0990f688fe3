package app.noon.ang.dto;

import java.util.ArrayList;

/**
 * One stored server: its kind, its display name and the outbound that V2rayConfigUtil puts in the
 * V2Ray config. Stored as JSON by MmkvManager.
 */
public class ServerConfig {

    private final EConfigType configType;
    private String remarks = "";
    private final V2rayConfig.OutboundBean outboundBean;

    private ServerConfig(EConfigType configType, V2rayConfig.OutboundBean outboundBean) {
        this.configType = configType;
        this.outboundBean = outboundBean;
    }

    /**
     * Kotlin-style companion: ServerConfig.Companion.create gives a config whose outbound already
     * holds one empty server entry and TCP stream settings, for the caller to fill in.
     */
    public static final class Companion {
        public static ServerConfig create(EConfigType configType) {
            ArrayList<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = new ArrayList<>();
            servers.add(new V2rayConfig.OutboundBean.OutSettingsBean.ServersBean());
            return new ServerConfig(configType, new V2rayConfig.OutboundBean(configType.protocolName,
                    new V2rayConfig.OutboundBean.OutSettingsBean(null, servers),
                    new V2rayConfig.OutboundBean.StreamSettingsBean()));
        }
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public V2rayConfig.OutboundBean getOutboundBean() {
        return outboundBean;
    }

    /**
     * "address:port" of the first server ("[address]:port" for IPv6), the domain the core is told.
     */
    public String getV2rayPointDomainAndPort() {
        V2rayConfig.OutboundBean.OutSettingsBean.ServersBean server = outboundBean.getSettings().getServers().get(0);
        String address = server.getAddress().contains(":") ? "[" + server.getAddress() + "]" : server.getAddress();
        return address + ":" + server.getPort();
    }
}
