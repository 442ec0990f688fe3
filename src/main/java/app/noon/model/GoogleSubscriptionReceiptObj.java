package app.noon.model;

/**
 * The Play purchase receipt sent with subscribeDeviceToPremium. Gson fills it from
 * Purchase.getOriginalJson(), so the field names are that JSON's keys.
 */
public class GoogleSubscriptionReceiptObj {

    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private boolean autoRenewing;
    private boolean acknowledged;
}
