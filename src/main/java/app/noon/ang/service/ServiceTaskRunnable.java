package app.noon.ang.service;

// Runs one of two tasks, chosen by kind.
public final class ServiceTaskRunnable implements Runnable {
    public final int kind;

    public ServiceTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 runs the timer tick. Any other value, not only 1, takes the default branch.
        switch (this.kind) {
            case 0:
                V2RayServiceManager.INSTANCE.onTimerTick();
                return;
            default:
                // the other task is empty: nothing to run
                return;
        }
    }
}
