package app.noon.model;

/**
 * Request body of subscribeDeviceToPremium: the common device fields plus the user and the
 * purchase receipt.
 */
public class PremiumModel extends CommonRequestModel {

    private String appSecretStringForFunctionCalls;
    private String userObj;
    private GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj;

    public void setAppSecretStringForFunctionCalls(String appSecretStringForFunctionCalls) {
        this.appSecretStringForFunctionCalls = appSecretStringForFunctionCalls;
    }

    public void setGoogleSubscriptionReceiptObj(GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj) {
        this.googleSubscriptionReceiptObj = googleSubscriptionReceiptObj;
    }

    public void setUserObj(String userObj) {
        this.userObj = userObj;
    }
}
