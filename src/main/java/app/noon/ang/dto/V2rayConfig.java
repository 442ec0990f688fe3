/*
 * Models the outbound part of a V2Ray config as beans that Gson serializes by field name. An
 * outbound holds a protocol, settings with vnext or servers entries, and stream settings.
 * ServerConfig.Companion.create builds one with a single empty ServersBean and default stream
 * settings. The setters and populate methods fill it in, and V2rayConfigUtil serializes it into
 * the outbounds array. Field defaults such as tag "proxy", network "tcp" and empty strings reach
 * the JSON when nothing else is set.
 */
package app.noon.ang.dto;

import java.util.List;

/**
 * The parts of a V2Ray JSON config the app builds, as Gson beans; field names are the JSON keys.
 */
public class V2rayConfig {

    public static class OutboundBean {
        /**
         * Must match the tag V2RayServiceManager passes to queryStats for the uplink and downlink
         * counters.
         */
        private String tag = "proxy";
        /**
         * Comes from EConfigType.protocolName, for example "shadowsocks".
         */
        private String protocol;
        private OutSettingsBean settings;
        private StreamSettingsBean streamSettings;

        public OutboundBean(String protocol, OutSettingsBean settings, StreamSettingsBean streamSettings) {
            this.protocol = protocol;
            this.settings = settings;
            this.streamSettings = streamSettings;
        }

        public OutSettingsBean getSettings() {
            return settings;
        }

        public StreamSettingsBean getStreamSettings() {
            return streamSettings;
        }

        public static class OutSettingsBean {
            /** VMess-style servers; null for Shadowsocks, which uses servers. */
            private List<VnextBean> vnext;
            /**
             * ServerConfig.getV2rayPointDomainAndPort reads entry 0, so this list must hold at
             * least one server; create puts one there.
             */
            private List<ServersBean> servers;

            /**
             * Gson leaves null fields out by default, so passing null vnext, as create does, keeps
             * the vnext key out of the JSON.
             */
            public OutSettingsBean(List<VnextBean> vnext, List<ServersBean> servers) {
                this.vnext = vnext;
                this.servers = servers;
            }

            public List<VnextBean> getVnext() {
                return vnext;
            }

            public List<ServersBean> getServers() {
                return servers;
            }

            public static class VnextBean {
                private String address;
                private int port;
                private List<UsersBean> users;

                public VnextBean(String address, int port, List<UsersBean> users) {
                    this.address = address;
                    this.port = port;
                    this.users = users;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setPort(int port) {
                    this.port = port;
                }

                public List<UsersBean> getUsers() {
                    return users;
                }

                public static class UsersBean {
                    /**
                     * Starts empty so an unfilled user still serializes with an id string.
                     */
                    private String id = "";

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }

            public static class ServersBean {
                /**
                 * The fields start non-null, so an unfilled entry serializes with an empty
                 * address, method and password and port 0.
                 */
                private String address = "";
                private int port;
                private String method = "";
                private String password = "";

                public String getAddress() {
                    return address;
                }

                /**
                 * Must not be given null, since getV2rayPointDomainAndPort calls contains on the
                 * address.
                 */
                public void setAddress(String address) {
                    this.address = address;
                }

                public int getPort() {
                    return port;
                }

                public void setPort(int port) {
                    this.port = port;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public void setPassword(String password) {
                    this.password = password;
                }
            }
        }

        public static class StreamSettingsBean {
            /**
             * With neither populate method called, the JSON is plain TCP with an empty security
             * and no tlsSettings.
             */
            private String network = "tcp";
            private String security = "";
            private TlsSettingsBean tlsSettings;

            /**
             * Sets the transport; returns the SNI it implies, the request host. The other values
             * belong to transports (ws, kcp, quic, grpc) the app does not build.
             */
            public String populateTransportSettings(String transport, String headerType, String requestHost,
                                                    String path, String seed, String quicSecurity, String key,
                                                    String mode, String serviceName) {
                // For example, transport "tcp" with requestHost "h.test" sets network to "tcp" and
                // returns "h.test" for the caller to pass on as sni.
                network = transport;
                return requestHost;
            }

            /** An empty security means plain transport, with no TLS settings. */
            public void populateTlsSettings(String streamSecurity, boolean allowInsecure, String sni) {
                // streamSecurity must be non-null, because isEmpty is called on it. For example,
                // "tls" with sni "h.test" stores security "tls" and tlsSettings with serverName
                // "h.test".
                security = streamSecurity;
                // A null tlsSettings is left out by Gson, so a plain config carries only network
                // and security.
                tlsSettings = streamSecurity.isEmpty() ? null : new TlsSettingsBean(allowInsecure, sni);
            }

            public static class TlsSettingsBean {
                private boolean allowInsecure;
                private String serverName;

                public TlsSettingsBean(boolean allowInsecure, String serverName) {
                    this.allowInsecure = allowInsecure;
                    this.serverName = serverName;
                }
            }
        }
    }
}
