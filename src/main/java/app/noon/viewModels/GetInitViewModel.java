/*
 * Fetches init data through NetworkRepository and exposes the outcome as an ApiResponse on the
 * main thread. A flag stops a second request while one is pending and stops all further requests
 * once a 200 answer arrives. getResponse must be called before the answer comes back, because it
 * creates the LiveData the callbacks set. Pending requests are disposed in onCleared.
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

public class GetInitViewModel extends AndroidViewModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private MutableLiveData<ApiResponse> apiResponseMutableLiveData;
    /**
     * True while a request is pending and once a 200 answer arrives; getInit then does nothing. A
     * failed init (an error or another status) can be retried by this instance.
     */
    private Boolean isCalled = false;

    public GetInitViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void getInit(CommonRequestModel request) {

        // Example: the first call sets the flag and sends the request, and a second call while it
        // is pending returns at once. An answer with code 200 keeps the flag true, so later calls
        // do nothing. An answer with code 500 sets it false, so the next call sends again.
        if (!isCalled) {
            isCalled = true;
            mDisposables.add(NetworkRepository.getInstance()
                    .getInitAPI(request)
                    .subscribeOn(Schedulers.io())
                    .timeout(180L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                                isCalled = data.code() == 200;
                                apiResponseMutableLiveData.setValue(ApiResponse.success(data));
                            },
                            throwable -> {
                                // This path also runs for the TimeoutException raised after 180
                                // seconds, so a stalled init can be retried.
                                isCalled = false;
                                apiResponseMutableLiveData.setValue(ApiResponse.error(throwable));
                            }));

        }
    }

    /**
     * Creates the LiveData on first call and returns the same instance thereafter.
     */
    public LiveData<ApiResponse> getResponse() {
        if (apiResponseMutableLiveData == null) {
            apiResponseMutableLiveData = new MutableLiveData<>();
        }
        return apiResponseMutableLiveData;
    }

    @Override
    protected void onCleared() {
        // Disposes a pending init request so its callbacks no longer run once the ViewModel is
        // gone.
        mDisposables.clear();
    }

}
