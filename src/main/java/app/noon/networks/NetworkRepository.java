/*
 * Builds a Retrofit client for NetworkInterface and exposes each endpoint as a pass-through
 * method. The base URL is chosen once, during construction. It starts as the default base URL from
 * Application's defaults and is replaced by the proxy list entry whose index equals the current
 * hour, when the list is long enough. getInstance returns a newly built repository on every call,
 * so each call re-reads the settings and the hour. The returned Observables are cold and send
 * nothing until subscribed.
 */
package app.noon.networks;

import android.annotation.SuppressLint;

import androidx.lifecycle.LifecycleObserver;

import app.noon.Application;
import app.noon.model.CommonRequestModel;
import app.noon.model.PremiumModel;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRepository implements LifecycleObserver {

    /**
     * Retrofit-generated implementation, set by setUpNetworkRepo during construction; every public
     * method delegates to it.
     */
    private NetworkInterface mNetworkInterface;
    private static NetworkRepository mNetworkRepository;

    public NetworkRepository() {
        setUpNetworkRepo();
    }

    /**
     * Drops any earlier instance and always constructs a new one. A client obtained at 09:59 keeps
     * the URL for hour 9, while one obtained at 10:00 uses entry 10. Because the method is
     * synchronized, concurrent callers build their instances one after another.
     */
    public static synchronized NetworkRepository getInstance() {
        mNetworkRepository = null;
        return (mNetworkRepository = new NetworkRepository());
    }

    private void setUpNetworkRepo() {

        // Hour in 24-hour form, 0 to 23, used directly as an index into the proxy list. With 24
        // proxies at 14:30, entry 14 is used. With 10 proxies at 14:30 the size check fails (10 is
        // not greater than 14), so the default base URL stays.
        int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//format("HH")
        String mURL = Application.getInstance().defaults.getBase_url();

        // Pick the proxy for the current hour when one is configured
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 &&
                Application.getInstance().defaults.getProxyArrayList().size() > mHour)
            mURL = Application.getInstance().defaults.getProxyArrayList().get(mHour);

        // BASIC level logs only the request and response lines, not headers or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging).build();

        // Retrofit rejects a base URL whose path does not end in a slash, so the default URL and
        // every proxy entry must satisfy this or build() throws IllegalArgumentException.
        Retrofit retrofitCore = new Retrofit
                .Builder()
                .baseUrl(mURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .build();

        // Gson serializes the request models into bodies, and the RxJava2 adapter lets the methods
        // return Observable.
        mNetworkInterface = retrofitCore.create(NetworkInterface.class);
    }

    /**
     * Lint's CheckResult warning is suppressed; nothing is sent until the caller subscribes to the
     * returned Observable.
     */
    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> claimTrailAPI(CommonRequestModel model) {
        return mNetworkInterface.claimTrailAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> disconnectCallAPI(CommonRequestModel model) {
        return mNetworkInterface.disconnectCallAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> failedConnectCallAPI(CommonRequestModel model) {
        return mNetworkInterface.failedConnectCallAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> faqsAPI(CommonRequestModel model) {
        return mNetworkInterface.faqsAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> getInitAPI(CommonRequestModel model) {
        // The public name differs from getInit, the interface method it forwards to.
        return mNetworkInterface.getInit(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> getSSNode(CommonRequestModel model) {
        return mNetworkInterface.getSSNode(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> keepAliveCallAPI(CommonRequestModel model) {
        return mNetworkInterface.keepAliveCallAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> reportIssue(CommonRequestModel model) {
        return mNetworkInterface.reportIssue(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(CommonRequestModel model) {
        return mNetworkInterface.rewardedVPNUserPassAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> setPremiumAPI(PremiumModel model) {
        return mNetworkInterface.setPremiumAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> standardVPNUserPassAPI(CommonRequestModel model) {
        return mNetworkInterface.standardVPNUserPassAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> successConnectCallAPI(CommonRequestModel model) {
        return mNetworkInterface.successConnectCallAPI(model);
    }

    @SuppressLint("CheckResult")
    public Observable<Response<ResponseBody>> vpnUserPassAPI(CommonRequestModel model) {
        // Forwards to vpnuserpassAPI, whose name differs only in letter case.
        return mNetworkInterface.vpnuserpassAPI(model);
    }
}
