// Stand-in for the OpenConnect client's connector (outside code, not served): binds a screen to the
// app's OpenVpnService and calls onUpdate on the main thread at each state change and traffic tick,
// with the session's totals (newStats) and the traffic since the previous update (deltaStats).
package app.openconnect.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.noon.service.OpenVpnService;

import org.infradead.libopenconnect.LibOpenConnect;

public abstract class VPNConnector {

    public OpenVpnService service;
    public LibOpenConnect.VPNStats newStats = new LibOpenConnect.VPNStats();
    public LibOpenConnect.VPNStats deltaStats = new LibOpenConnect.VPNStats();

    private final Context mContext;
    private final Runnable mListener = this::update;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((OpenVpnService.LocalBinder) binder).getService();
            service.addListener(mListener);
            update();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public VPNConnector(Context context, boolean isActivity) {
        mContext = context;
        mBound = context.bindService(new Intent(context, OpenVpnService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    private void update() {
        LibOpenConnect.VPNStats stats = service.getStats();
        LibOpenConnect.VPNStats delta = new LibOpenConnect.VPNStats();
        // Totals below the previous ones belong to a new session, so all of them are new traffic.
        delta.rxBytes = stats.rxBytes >= newStats.rxBytes ? stats.rxBytes - newStats.rxBytes : stats.rxBytes;
        delta.txBytes = stats.txBytes >= newStats.txBytes ? stats.txBytes - newStats.txBytes : stats.txBytes;
        deltaStats = delta;
        newStats = stats;
        onUpdate(service);
    }

    /** Stops the updates; the service reference stays, so a stop can still be asked of it. */
    public void unbind() {
        if (service != null) {
            service.removeListener(mListener);
        }
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
    }

    /** The stand-in service opens no dialog (no server certificate or login form to ask about). */
    public void stopActiveDialog() {
    }

    public abstract void onUpdate(OpenVpnService service);
}
