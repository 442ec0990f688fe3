package app.noon.ang.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.noon.ang.api.repository.AppRepository;
import app.noon.ang.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The connect screens' V2Ray state: running (as SplashViewModel), plus the seconds connected and
 * the "up - down" traffic that the service's timer sends, and the stored servers.
 */
public class ConnectViewModel extends SplashViewModel {

    private final MutableLiveData<Long> connectedTimeInSec = new MutableLiveData<>();
    private final MutableLiveData<String> connectedStatsData = new MutableLiveData<>();
    public volatile List<String> serverList = new ArrayList<>();

    public ConnectViewModel(@NonNull Application application, AppRepository repository) {
        super(application, repository);
    }

    public LiveData<Long> getConnectedTimeInSec() {
        return connectedTimeInSec;
    }

    public LiveData<String> getConnectedStatsData() {
        return connectedStatsData;
    }

    /** Reads the stored servers again (after a migration); safe off the main thread. */
    public void reloadServerList() {
        serverList = repository.getServerGuids();
    }

    @Override
    protected void onMessage(int key, Serializable content) {
        if (key == MessageUtil.MSG_CONNECTED_TIME && content instanceof Long) {
            connectedTimeInSec.setValue((Long) content);
        } else if (key == MessageUtil.MSG_STATS && content instanceof String) {
            connectedStatsData.setValue((String) content);
        } else {
            super.onMessage(key, content);
        }
    }
}
