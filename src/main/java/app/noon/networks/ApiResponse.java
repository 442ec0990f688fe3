package app.noon.networks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * What a view model publishes for one request: SUCCESS with the HTTP response, whatever its status
 * code, or ERROR with the network or timeout failure.
 */
public class ApiResponse {

    public final Status status;

    @Nullable
    public final Response<ResponseBody> data;

    @Nullable
    public final Throwable error;

    private ApiResponse(Status status, @Nullable Response<ResponseBody> data, @Nullable Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse success(@NonNull Response<ResponseBody> data) {
        return new ApiResponse(Status.SUCCESS, data, null);
    }

    public static ApiResponse error(@NonNull Throwable error) {
        return new ApiResponse(Status.ERROR, null, error);
    }

}
