/*
 * Fetches standard VPN credentials behind a gate: once a result has arrived, further calls do
 * nothing until setCalled(false) reopens it. Results go to the LiveData from getResponse, which
 * must be created before the reply returns.
 */
package app.noon.viewModels;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.noon.model.CommonRequestModel;
import app.noon.networks.ApiResponse;
import app.noon.networks.NetworkRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Asks the server for standard VPN credentials at most once per connect attempt and publishes the
 * result, success or error, through one LiveData.
 */
public class StandardVpnUserPassViewModel extends AndroidViewModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private MutableLiveData<ApiResponse> apiResponseMutableLiveData;
    /**
     * Becomes true once any result arrives, success or error. After that,
     * getstandardVPNUserPass does nothing until setCalled(false) starts a new attempt.
     */
    private Boolean isCalled = false;

    public StandardVpnUserPassViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void getstandardVPNUserPass(CommonRequestModel request) {

        // The flag is read only here and set only in the callbacks, so each call made while a
        // request is still pending starts another request.
        if (!isCalled) {
            mDisposables.add(NetworkRepository.getInstance()
                    .standardVPNUserPassAPI(request)
                    .subscribeOn(Schedulers.io())
                    .timeout(180L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                                // The gate closes before the value is published, so an observer
                                // that reacts by calling again is ignored until setCalled(false).
                                isCalled = true;
                                apiResponseMutableLiveData.setValue(ApiResponse.success(data));
                            },
                            throwable -> {
                                // A failure, including the 180-second timeout, closes the gate
                                // too, so a retry after an error also needs setCalled(false)
                                // first.
                                isCalled = true;
                                apiResponseMutableLiveData.setValue(ApiResponse.error(throwable));
                            }));

        }
    }

    /**
     * Passing false lets the next getstandardVPNUserPass call reach the server. Passing true
     * blocks it.
     */
    public void setCalled(Boolean called) {
        isCalled = called;
    }

    public LiveData<ApiResponse> getResponse() {
        if (apiResponseMutableLiveData == null) {
            apiResponseMutableLiveData = new MutableLiveData<>();
        }
        return apiResponseMutableLiveData;
    }

}
