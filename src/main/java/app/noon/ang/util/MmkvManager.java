package app.noon.ang.util;

import app.noon.ang.dto.ServerConfig;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * Stores server configs as JSON in MMKV by guid. Saving one also selects it in MAIN's
 * SELECTED_SERVER, which the screens check before starting V2Ray.
 */
public final class MmkvManager {

    public static final MmkvManager INSTANCE = new MmkvManager();

    public static final String ID_MAIN = "MAIN";
    public static final String ID_SERVER_CONFIG = "SERVER_CONFIG";
    public static final String KEY_SELECTED_SERVER = "SELECTED_SERVER";

    private final Gson gson = new Gson();

    private MmkvManager() {
    }

    public MMKV serverStorage() {
        return MMKV.mmkvWithID(ID_SERVER_CONFIG, MMKV.MULTI_PROCESS_MODE);
    }

    public void encodeShadowSockServerConfig(String guid, ServerConfig config) {
        serverStorage().encode(guid, gson.toJson(config));
        MMKV.mmkvWithID(ID_MAIN, MMKV.MULTI_PROCESS_MODE).encode(KEY_SELECTED_SERVER, guid);
    }

    /** Null when no config is stored under guid. */
    public ServerConfig decodeServerConfig(String guid) {
        String json = serverStorage().decodeString(guid);
        return json == null || json.isEmpty() ? null : gson.fromJson(json, ServerConfig.class);
    }
}
