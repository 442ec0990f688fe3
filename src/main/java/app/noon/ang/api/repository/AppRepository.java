package app.noon.ang.api.repository;

import app.noon.ang.util.MmkvManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The V2Ray view models' data source: the servers stored in MMKV.
 */
public class AppRepository {

    /** The guids of the stored servers. */
    public List<String> getServerGuids() {
        String[] guids = MmkvManager.INSTANCE.serverStorage().allKeys();
        return guids == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(guids));
    }
}
