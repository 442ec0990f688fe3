/*
 * Runs the VPN service under Robolectric with VpnService.Builder.establish() shadowed, so each
 * test decides whether the system hands out a tunnel descriptor or refuses one. Before each test a
 * Shadowsocks config is stored through MmkvManager, and VpnService.prepare is set to report
 * consent as already given. One test checks that a refused tunnel makes the service stop itself.
 * The other starts the service with a real descriptor and checks that destroy closes it and leaves
 * no network callback or ACTION_SERVICE receiver registered.
 */
package app.noon.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import app.noon.AppTest;
import app.noon.ang.dto.EConfigType;
import app.noon.ang.dto.ServerConfig;
import app.noon.ang.util.MessageUtil;
import app.noon.ang.util.MmkvManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The shadow applies to every test of this class, so each establish() call made by the service
 * goes to ShadowTunnelBuilder.
 */
@Config(shadows = ForegroundServiceTrackerTest.ShadowTunnelBuilder.class)
public class ForegroundServiceTrackerTest extends AppTest {

    /** The system's side of establish(): the tunnel it hands out, or its refusal when there is none. */
    @Implements(VpnService.Builder.class)
    public static class ShadowTunnelBuilder {
        /**
         * Static and never cleared, so a value lingers into the next test; each test assigns it
         * before the service is built.
         */
        static ParcelFileDescriptor tunnel;

        @Implementation
        protected ParcelFileDescriptor establish() {
            if (tunnel == null) throw new IllegalStateException("tunnel refused");
            return tunnel;
        }
    }

    /** A stored server and the VPN consent given, as the connect screens leave them. */
    @Before
    public void storeServer() {
        ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);
        // Only the first server entry of the new config gets an address, on the loopback
        // interface, before the config is stored under the "SHADOWSOCKS" key.
        config.getOutboundBean().getSettings().getServers().get(0).setAddress("127.0.0.1");
        MmkvManager.INSTANCE.encodeShadowSockServerConfig("SHADOWSOCKS", config);
        ShadowVpnService.setPrepareResult(null);
    }

    @Test
    public void refusedTunnelStopsTheService() {
        // With no tunnel the shadowed establish() throws. setupTunnel must answer by stopping the
        // service, since an exception escaping the call would fail the test.
        ShadowTunnelBuilder.tunnel = null;
        ForegroundServiceTracker service = Robolectric.buildService(ForegroundServiceTracker.class).create().get();

        service.setupTunnel("m,1500 a,10.1.10.1,30 r,0.0.0.0,0 d,1.1.1.1");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyReleasesTheTunnel() throws Exception {
        // A real file opened read-write gives a descriptor whose valid() flag can be checked once
        // the service has released it.
        File file = new File(app.getFilesDir(), "tun");
        file.createNewFile();
        ShadowTunnelBuilder.tunnel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        // startCommand(0, 1) delivers a start with no flags and start id 1, after which the core
        // must be running on the established tunnel.
        ServiceController<ForegroundServiceTracker> service = Robolectric.buildService(ForegroundServiceTracker.class).create().startCommand(0, 1);
        assertTrue(service.get().v2rayPoint.getIsRunning());

        // Destroying must close the descriptor, remove every network callback from
        // ConnectivityManager and leave no receiver for MessageUtil.ACTION_SERVICE registered.
        service.destroy();
        assertFalse(ShadowTunnelBuilder.tunnel.getFileDescriptor().valid());
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(MessageUtil.ACTION_SERVICE)).isEmpty());
    }
}
