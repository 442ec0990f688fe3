/*
 * Tracks whether the V2Ray tunnel runs as LiveData, fed by broadcasts on MessageUtil.ACTION_UI.
 * The receiver passes each broadcast's key and content to onMessage. Subclasses such as
 * ConnectViewModel override onMessage for more keys and pass the rest up. startListenBroadcast
 * registers the receiver and seeds the state. stopListenBroadcast, which onCleared also runs,
 * unregisters it, and the listening flag makes repeated calls to either do nothing.
 */
package app.noon.ang.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.noon.ang.api.repository.AppRepository;
import app.noon.ang.util.MessageUtil;
import app.noon.service.ForegroundServiceTracker;

import java.io.Serializable;

/**
 * Whether the V2Ray tunnel runs, from the VPN service's messages. startListenBroadcast gives the
 * current state at once (false when no tunnel runs), then each start or stop the service reports.
 */
public class SplashViewModel extends AndroidViewModel {

    protected final AppRepository repository;
    private final MutableLiveData<Boolean> isRunning = new MutableLiveData<>();
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing key reads as 0, which no MessageUtil key uses, so onMessage ignores it.
            onMessage(intent.getIntExtra("key", 0), intent.getSerializableExtra("content"));
        }
    };

    public SplashViewModel(@NonNull Application application, AppRepository repository) {
        super(application);
        this.repository = repository;
    }

    public LiveData<Boolean> isRunning() {
        return isRunning;
    }

    public void startListenBroadcast() {
        if (listening) return;
        listening = true;
        IntentFilter filter = new IntentFilter(MessageUtil.ACTION_UI);
        // Registered as not exported, so other apps' broadcasts do not reach it; MessageUtil also
        // sets this package on each message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getApplication().registerReceiver(receiver, filter);
        // Seeded only after registering, so a start the service reports afterward is not missed;
        // until the first call isRunning holds no value.
        isRunning.setValue(ForegroundServiceTracker.isRunning());
    }

    public void stopListenBroadcast() {
        // The flag matters because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (!listening) return;
        listening = false;
        getApplication().unregisterReceiver(receiver);
    }

    protected void onMessage(int key, Serializable content) {
        if (key == MessageUtil.MSG_STATE_START_SUCCESS) {
            // setValue is allowed here because a receiver registered without a handler runs
            // onReceive on the main thread.
            isRunning.setValue(true);
        } else if (key == MessageUtil.MSG_STATE_START_FAILURE || key == MessageUtil.MSG_STATE_STOP_SUCCESS) {
            isRunning.setValue(false);
        }
    }

    @Override
    protected void onCleared() {
        stopListenBroadcast();
    }
}
