/*
 * Requests FAQ data through NetworkRepository on the io scheduler and exposes the outcome as an
 * ApiResponse on the main thread. getResponse must run first, since it creates the LiveData the
 * callbacks set. Pending requests are disposed when the ViewModel is cleared.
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

public class FaqsViewModel extends AndroidViewModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private MutableLiveData<ApiResponse> apiResponseMutableLiveData;

    public FaqsViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void getFaqs(CommonRequestModel request) {

        // Each call issues a separate request. A value becomes a success response, and an error,
        // including a timeout after 180 seconds, becomes an error response.
        mDisposables.add(NetworkRepository.getInstance()
                .faqsAPI(request)
                .subscribeOn(Schedulers.io())
                .timeout(180L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            apiResponseMutableLiveData.setValue(ApiResponse.success(data));
                        },
                        throwable ->
                                apiResponseMutableLiveData.setValue(ApiResponse.error(throwable)))
        );

    }

    /**
     * Creates the LiveData on first use and returns the same instance after that.
     */
    public LiveData<ApiResponse> getResponse() {
        if (apiResponseMutableLiveData == null) {
            apiResponseMutableLiveData = new MutableLiveData<>();
        }
        return apiResponseMutableLiveData;
    }

    /**
     * clear disposes every pending FAQ request, so no callback runs after the ViewModel is
     * destroyed.
     */
    @Override
    protected void onCleared() {
        mDisposables.clear();
    }

}
