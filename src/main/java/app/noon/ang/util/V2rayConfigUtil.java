package app.noon.ang.util;

import android.content.Context;

import app.noon.ang.dto.ServerConfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Makes the V2Ray JSON config the core runs from a stored server: a local SOCKS inbound, the
 * server's outbound ("proxy") first, then a direct outbound.
 */
public final class V2rayConfigUtil {

    public static final V2rayConfigUtil INSTANCE = new V2rayConfigUtil();

    /**
     * The SOCKS inbound accepts UDP without authentication; only the outbounds array changes from
     * call to call.
     */
    private static final String BASE_CONFIG = "{\"log\":{\"loglevel\":\"warning\"},"
            + "\"inbounds\":[{\"tag\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":10808,\"protocol\":\"socks\","
            + "\"settings\":{\"auth\":\"noauth\",\"udp\":true}}],"
            + "\"outbounds\":[{\"tag\":\"direct\",\"protocol\":\"freedom\"}]}";

    private V2rayConfigUtil() {
    }

    public static final class Result {
        private final boolean status;
        private final String content;

        public Result(boolean status, String content) {
            this.status = status;
            this.content = content;
        }

        public boolean getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }

    /** status false (empty content) when no server is stored under guid. */
    public Result getV2rayConfig(Context context, String guid) {
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig(guid);
        if (config == null || config.getOutboundBean() == null) return new Result(false, "");
        // Parsed again on each call, so one call's edits never carry over into the next.
        JsonObject v2rayConfig = JsonParser.parseString(BASE_CONFIG).getAsJsonObject();
        JsonArray outbounds = new JsonArray();
        // The server's outbound goes first because V2Ray sends traffic to the first outbound by
        // default; direct follows it.
        outbounds.add(new Gson().toJsonTree(config.getOutboundBean()));
        outbounds.addAll(v2rayConfig.getAsJsonArray("outbounds"));
        v2rayConfig.add("outbounds", outbounds);
        return new Result(true, v2rayConfig.toString());
    }
}
