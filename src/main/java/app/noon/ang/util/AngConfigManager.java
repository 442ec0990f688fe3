package app.noon.ang.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Moves server configs from the legacy store, the plain preferences file "ang_configs" (guid to
 * config JSON), into the MMKV server store.
 */
public final class AngConfigManager {

    public static final AngConfigManager INSTANCE = new AngConfigManager();

    public static final String LEGACY_PREFS = "ang_configs";

    private AngConfigManager() {
    }

    /** null when there is nothing to migrate, true once moved (the legacy store is then emptied), false on failure. */
    public Boolean migrateLegacyConfig(Context context) {
        SharedPreferences legacy = context.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE);
        Map<String, ?> configs = legacy.getAll();
        if (configs.isEmpty()) return null;
        try {
            for (Map.Entry<String, ?> entry : configs.entrySet()) {
                MmkvManager.INSTANCE.serverStorage().encode(entry.getKey(), String.valueOf(entry.getValue()));
            }
            legacy.edit().clear().commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
