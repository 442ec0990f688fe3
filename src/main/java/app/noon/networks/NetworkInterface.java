/*
 * Declares the HTTP endpoints as Retrofit methods, which NetworkRepository turns into a live
 * client and wraps one to one. Each method POSTs its argument as a JSON body through the Gson
 * converter and returns an RxJava Observable of the raw Response<ResponseBody>. Callers therefore
 * get the status code, headers and unparsed body, and must parse the body themselves. No request
 * is sent until the Observable is subscribed.
 */
package app.noon.networks;

import app.noon.model.CommonRequestModel;
import app.noon.model.PremiumModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkInterface {

    @POST("/getSSNode")
    Observable<Response<ResponseBody>> getSSNode(@Body CommonRequestModel requestModel);

    /**
     * The only endpoint whose body is a PremiumModel; every other method here sends a
     * CommonRequestModel.
     */
    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> setPremiumAPI(@Body PremiumModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> vpnuserpassAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> standardVPNUserPassAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> claimTrailAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> keepAliveCallAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> successConnectCallAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> failedConnectCallAPI(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> disconnectCallAPI(@Body CommonRequestModel requestModel);

    /**
     * This path has no leading slash, so Retrofit resolves it against the path of the base URL
     * rather than the host root; with a base URL ending in /api/ it would go to /api/reportIssue.
     */
    @POST("reportIssue")
    Observable<Response<ResponseBody>> reportIssue(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> getInit(@Body CommonRequestModel requestModel);

    @POST("/generateThisRandomAlphanumaricStringEverytime")
    Observable<Response<ResponseBody>> faqsAPI(@Body CommonRequestModel requestModel);

}
