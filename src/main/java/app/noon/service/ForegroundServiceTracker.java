/*
 * Runs the V2Ray core inside an Android VpnService and keeps it in the foreground with an ongoing
 * notification. onCreate calls init, which opens the MMKV stores, builds the V2RayPoint with a
 * V2RayCallback, and starts the core with the stored "SHADOWSOCKS" config. The running core calls
 * setup, and setupTunnel then establishes the TUN interface and hands its descriptor to
 * ParamClass. onStartCommand posts the notification and marks the service running, and onDestroy
 * stops the core, the tunnel and the message receiver.
 */
package app.noon.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.noon.activity.FreeConnectActivity;
import app.noon.activity.PremiumConnectActivity;
import app.noon.ang.dto.ServerConfig;
import app.noon.ang.service.V2RayServiceManager;
import app.noon.ang.util.MessageUtil;
import app.noon.ang.util.MmkvManager;
import app.noon.ang.util.Utils;
import app.noon.ang.util.V2rayConfigUtil;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.tencent.mmkv.MMKV;

import go.Seq;

import java.io.FileDescriptor;

import libv2ray.Libv2ray;
import libv2ray.V2RayPoint;
import libv2ray.V2RayVPNServiceSupportsSet;

public class ForegroundServiceTracker extends VpnService {

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews mRemoteViews;

    public static final String CHANNEL_ID = "channel_noon";
    private static final int NOTIF_ID = 1234;
    /**
     * Static so other components can query it through isRunning(). It is true only between
     * onStartCommand and onDestroy, even though init may already have started the core.
     */
    private static boolean isRunning;

    public ConnectivityManager connectivityManager;
    public V2RayPoint v2rayPoint;
    public ServerConfig serverConfig = null;
    public final MessageReceiver msgReceiver = new MessageReceiver();

    private final int NOTIFICATION_PENDING_INTENT_CONTENT = 0;
    private final int NOTIFICATION_PENDING_INTENT_STOP_V2RAY = 1;
    private final int NOTIFICATION_ICON_THRESHOLD = 3000;

    /**
     * Both stores are opened in multi-process mode; settingsStorage supplies the DNS, IPv6 and
     * routing preferences read when starting the core and building the tunnel.
     */
    private MMKV mainStorage;
    private MMKV settingsStorage;

    public ParcelFileDescriptor vpnInterface = null;
    public NetworkRequest networkRequest = null;
    public ConnectivityManager.NetworkCallback networkCallback = null;

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "NOON_FOREGROUND",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }


    public static boolean isRunning() {
        return isRunning;
    }


    private void setUpNotification() {

        Intent notificationIntent = null;

        // A stored value of 3 makes the notification open PremiumConnectActivity; any other value
        // opens FreeConnectActivity.
        int connectActivity = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();

        if (connectActivity == 3) {
            notificationIntent = new Intent(this, PremiumConnectActivity.class);
        } else {
            notificationIntent = new Intent(this, FreeConnectActivity.class);
        }

        createNotificationChannel();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity forward and
        // delivers the intent to it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notificationIntent.putExtra("FromNavNotif", "true");
        // Android 12 and later require a mutability flag on PendingIntents, and creation throws
        // without one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_PENDING_INTENT_CONTENT,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        mBuilder = new NotificationCompat.Builder (this, CHANNEL_ID);

        mBuilder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.noon_white)
                .setTicker(getString(R.string.app))
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentTitle("Connected to V2Ray")
                .setContentText(getResources().getString(R.string.secure_connection));

        // Runs on each onStartCommand and replaces the notification with the same id.
        startForeground(NOTIF_ID, mBuilder.build());
    }

    /**
     * Unregisters the network callback, stops the core loop, asks the system to stop the service,
     * and closes the tunnel. Each step swallows its own failure so the later steps still run.
     */
    private void stopV2Ray() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e){
            }
        }

        stopV2RayPoint();
        stopSelf();

        try {
            vpnInterface.close();
        } catch (Exception ignored) {
        }
    }

    private void updateNotification() {
    }

    public class MessageReceiver extends BroadcastReceiver
    {

        public MessageReceiver()   {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The keys are tested one after another rather than as alternatives, so every matching
            // branch runs; a missing key reads as 0.
            int key = intent.getIntExtra("key", 0) ;
            if (key == 1) {
                v2rayPoint.getIsRunning();
            }
            if (key == MessageUtil.MSG_STATE_STOP) {
                stopSelf();
            }
            if (key == 4) {
                startV2rayPoint();
            }
            if (key == 5) {
                v2rayPoint.getIsRunning();
            }

            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
            } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
            }

        }
    }


    /**
     * Does nothing if the core is already running. It builds the config for the "SHADOWSOCKS"
     * entry and returns if that fails, then registers the receiver, applies the config and
     * preferences, and runs the loop. The running flag afterwards decides between a start-success
     * and a start-failure message to the UI; success also starts the background timer.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startV2rayPoint() {

        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig("SHADOWSOCKS");
        if (!v2rayPoint.getIsRunning()) {
            V2rayConfigUtil.Result result = V2rayConfigUtil.INSTANCE.getV2rayConfig(getApplicationContext(), "SHADOWSOCKS");
            if (!result.getStatus()) return;

            try {
                // If registering the receiver fails, the error is ignored and the core still
                // starts.
                IntentFilter intentFilter = new IntentFilter("app.noon.vpn.action.service");
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                else
                    registerReceiver(msgReceiver, intentFilter);
            } catch (Exception e) {
            }

            v2rayPoint.setConfigureFileContent(result.getContent());
            v2rayPoint.setDomainName(config.getV2rayPointDomainAndPort());
            // Must be assigned before the core can call setup, because setupTunnel reads its remarks
            // for the session name.
            this.serverConfig = config;
            v2rayPoint.setEnableLocalDNS(settingsStorage.decodeBool("pref_fake_dns_enabled"));
            v2rayPoint.setForwardIpv6(settingsStorage.decodeBool("pref_forward_ipv6"));
            v2rayPoint.setProxyOnly(false);

            try {
                // An exception from runLoop is swallowed; the getIsRunning check below reports the
                // outcome.
                v2rayPoint.runLoop();
            } catch (Exception ignored) {
            }

            if (v2rayPoint.getIsRunning()) {
                MessageUtil.INSTANCE.sendMsg2UI(this, MessageUtil.MSG_STATE_START_SUCCESS, "");
                V2RayServiceManager.INSTANCE.startBgTimer(this, v2rayPoint);
            } else {
                MessageUtil.INSTANCE.sendMsg2UI(this, MessageUtil.MSG_STATE_START_FAILURE, "");
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Permits network and disk access on the main thread, where init starts the core from
        // onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        init();
    }


    @Override
    public void onDestroy() {
        isRunning = false;
        stopV2Ray();
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("DefaultSPForMMSG", Context.MODE_PRIVATE);
        prefs.edit();
        // startV2rayPoint already ran in onCreate, so the core may be running before this
        // foreground notification is posted.
        setUpNotification();
        isRunning = true;
        // If the system kills the process, the service is not recreated until it is started again
        // explicitly.
        return START_NOT_STICKY;
    }


    /**
     * Order matters: the stores, the connectivity manager and v2rayPoint must exist before
     * startV2rayPoint reads settingsStorage and drives the core, and Seq.setContext is called
     * before the core starts.
     */
    public void init() {

        networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback();

        mainStorage = MMKV.mmkvWithID("Main", MMKV.MULTI_PROCESS_MODE);
        settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        v2rayPoint = Libv2ray.newV2RayPoint(new V2RayCallback());

        v2rayPoint.setPackageName(Utils.INSTANCE.packagePath(getApplicationContext()));
        v2rayPoint.setPackageCodePath(getApplicationContext().getApplicationInfo().nativeLibraryDir + "/");

        Seq.setContext(this);
        startV2rayPoint();
    }

    /**
     * The core calls into this bridge. Every method returns 0, and only setup acts on its input.
     */
    public class V2RayCallback implements V2RayVPNServiceSupportsSet {
        private V2RayCallback() {
        }

        @Override
        public long onEmitStatus(long status, String message) {
            return 0L;
        }

        @Override
        public long prepare() {
            return 0L;
        }

        @Override
        public long protect(long fd) {
            return 0L;
        }

        /**
         * The only callback with an effect: the core passes its parameters here, and setupTunnel
         * builds the TUN interface from them.
         */
        @Override
        public long setup(String parameters) {
            setupTunnel(parameters);
            return 0L;
        }

        @Override
        public long shutdown() {
            return 0L;
        }
    }

    /**
     * VpnService.prepare returns an intent while the user has not granted VPN permission, and in
     * that case no tunnel is built. Note that the bypass flag is read from the
     * pref_fake_dns_enabled key.
     */
    public void setupTunnel(String parameters) {
        if (VpnService.prepare(this) != null) return;

        Builder builder = new Builder();
        boolean bypassLan = settingsStorage.decodeBool("pref_fake_dns_enabled");
        String routingMode = settingsStorage.decodeString("pref_routing_mode");

        ParamClass pc = new ParamClass();

        try {
            // If applyParameters throws, the blank builder continues with only the session name set.
            builder = pc.applyParameters(parameters, routingMode, bypassLan, builder, getApplicationContext());
        } catch (Exception e) {
        }

        builder.setSession(serverConfig.getRemarks());



        try {
            // Closing the previous interface first makes a repeated setup replace the old tunnel.
            if (vpnInterface != null) vpnInterface.close();
        } catch (Exception ignored) {
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // On Android P and later, requests an internet-capable, unrestricted network;
                // stopV2Ray unregisters the same callback.
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            } catch (Exception e){

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q and later treat VPNs as metered by default; this marks the tunnel
            // unmetered.
            builder.setMetered(false);
        }

        try {
            // If establish throws, the whole service is torn down through stopV2Ray.
            vpnInterface = builder.establish();
        } catch (Exception e) {
            stopV2Ray();
            return;
        }

        FileDescriptor fd = vpnInterface.getFileDescriptor();

        try {
            // A failure in sendFd is ignored, and the interface stays open.
            new ParamClass().sendFd(getApplicationContext(), fd);
        } catch (Exception e) {
        }

    }

    /**
     * Acts only while the core runs: it stops the loop and the background timer, then reports the
     * stop to the UI even if stopLoop threw.
     */
    public void stopV2RayPoint() {
        if (v2rayPoint.getIsRunning()) {
            try{
                 v2rayPoint.stopLoop() ;
            } catch ( Exception e) {
            }
            V2RayServiceManager.INSTANCE.stopBgTimer();
            MessageUtil.INSTANCE.sendMsg2UI(this, MessageUtil.MSG_STATE_STOP_SUCCESS, "");
        }
    }

}
