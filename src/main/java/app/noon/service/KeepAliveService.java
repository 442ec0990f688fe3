/*
 * Runs an Android service that, once started, posts a JSON keep-alive payload to a server again
 * and again at a fixed rate on a background Timer thread. onStartCommand schedules the timer task,
 * each tick calls callKeepAliveAPI, and onDestroy cancels the timer. The timer and the scheduled
 * flag are the state shared between these calls. Server replies and errors are received but
 * discarded.
 */
package app.noon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.noon.Application;
import app.noon.requestHandler.ApiUtils;
import app.noon.vpn.R;
import app.utils.UserDefaults;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveService extends Service {

    public final Timer timer = new Timer();
    /**
     * Set once the task is scheduled, so repeated onStartCommand calls on the same instance add no
     * second task.
     */
    private boolean scheduled;

    public KeepAliveService() {
    }

    /**
     * Called on the Timer thread, this only queues the request; Volley sends it asynchronously and
     * the method returns at once.
     */
    public void callKeepAliveAPI() {

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("action", "keepAliveCall");
            jsonObject.put("requestKey", userDefaults.getRequestKey());
            jsonObject.put("deviceID", apiUtils.getDeviceID(getApplicationContext()));
            jsonObject.put("brandName", getString(R.string.brandName).toLowerCase());
            jsonObject.put("deviceType", apiUtils.getDeviceType());
            jsonObject.put("devicePlatform", apiUtils.getDevicePlatform());
            jsonObject.put("deviceVersion", apiUtils.getDeviceVersion());
            jsonObject.put("appVersion", apiUtils.getAppVersion(getApplicationContext()));
            jsonObject.put("versionCode", apiUtils.getAppVersion(getApplicationContext()));
            jsonObject.put("brandCode", apiUtils.getBrandCode());

            jsonObject.put("userRequestSourceIPv4", userDefaults.getUserRequestSourceIPv4());
            jsonObject.put("intPkAppLegSessionID", userDefaults.getIntPkAppLegSessionID());
            jsonObject.put("intPkBrandsStatusID", userDefaults.getIntPkBrandsStatusID());
            jsonObject.put("nodeIP", userDefaults.getNodeIP());
            jsonObject.put("username", userDefaults.getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // picks the proxy for the current hour if there is one, else the base url
        Calendar calendar = Calendar.getInstance();
        // Local hour, 0 to 23. For example, at 14:30 the index is 14: a 24-entry proxy list gives
        // entry 14, while a 10-entry list falls back to the base url.
        int index = calendar.get(Calendar.HOUR_OF_DAY);
        String url = (Application.getInstance().defaults.getProxyArrayList().size() > 0
                && Application.getInstance().defaults.getProxyArrayList().size() > index)
                ?
                Application.getInstance().defaults.getProxyArrayList().get(index)
                :
                Application.getInstance().defaults.getBase_url();


        url = url + "/generateThisRandomAlphanumaricStringEverytime";
        // Both callbacks are static no-ops, so success and failure leave no trace.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, KeepAliveService::onKeepAliveResponse, KeepAliveService::onKeepAliveError);

        // Each attempt waits 2000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        Application.getInstance().addToRequestQueue(request);
    }

    private static void onKeepAliveResponse(JSONObject jsonObject) {
    }

    private static void onKeepAliveError(VolleyError error) {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops future runs, but a run already in progress still completes.
        timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startBgTimer();
        // If the system kills the service, it may recreate it and call this again with a null
        // intent. The new instance then schedules afresh.
        return START_STICKY;
    }

    public void startBgTimer() {
        // Runs on the Timer's own thread, first after 1 ms; the period must be positive. Only the
        // first start schedules the task, so a repeated start sends no extra requests.
        if (scheduled) return;
        scheduled = true;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callKeepAliveAPI();
            }
        }, 1, Application.getInstance().defaults.getKeepAliveApiCallDelayMS()); //thread to call the api every <PARAM_keepAliveApiCallDelayMS>

    }
}
