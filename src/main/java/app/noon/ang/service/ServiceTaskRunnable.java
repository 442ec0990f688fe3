package app.noon.ang.service;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

// Runs one of two tasks, chosen by kind.
public final class ServiceTaskRunnable implements Runnable {
    public final int kind;

    public ServiceTaskRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        // Kind 0 runs the timer tick. Any other value, not only 1, takes the default branch.
        switch (this.kind) {
            case 0:
                V2RayServiceManager$startBgTimer$1.onTimerTick();
                return;
            default:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
        }
    }
}
