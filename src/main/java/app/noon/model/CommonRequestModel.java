/*
 * Collects the fields of one backend request, each set through its own setter, and none is read
 * back within this class. Every field is a reference type, so a field the caller never sets stays
 * null rather than taking a default such as 0 or false. PremiumModel extends it with the purchase
 * fields.
 */
package app.noon.model;

/**
 * Body of every request to the backend, serialised by Gson. Gson leaves out null fields, so a
 * request carries only the fields its caller set; the server tells the requests that share one
 * path apart by action and by which fields are present.
 */
public class CommonRequestModel {

    private String action;
    private String requestKey;
    private String deviceID;
    private String brandName;
    private String deviceType;
    private String devicePlatform;
    private String deviceVersion;
    private String appVersion;
    private String versionCode;
    private String brandCode;
    /**
     * Integer, not int: a request that never sets it keeps null instead of 0, so a status of 0 is
     * never sent by accident.
     */
    private Integer intPkBrandsStatusID;
    /**
     * Holds a whole Server entry, so the chosen pool is sent as a nested object with its own
     * fields, not as an id.
     */
    private Server userSelectedPoolObj;
    /**
     * Boolean rather than boolean, so false is sent only when a caller sets it, and an unset flag
     * stays absent.
     */
    private Boolean rewardButtonClicked;
    private String reportIssueString;
    private String userRequestSourceIPv4;
    private Long intPkAppLegSessionID;
    private String nodeIP;
    private String username;
    private Long totalDataTransferInBytes;
    private Long totalConnectedTimeInSeconds;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * The numeric and boolean setters take primitives and box them, so once a field is set it
     * can't be cleared back to null through its setter.
     */
    public void setIntPkAppLegSessionID(long intPkAppLegSessionID) {
        this.intPkAppLegSessionID = intPkAppLegSessionID;
    }

    public void setIntPkBrandsStatusID(int intPkBrandsStatusID) {
        this.intPkBrandsStatusID = intPkBrandsStatusID;
    }

    public void setNodeIP(String nodeIP) {
        this.nodeIP = nodeIP;
    }

    public void setReportIssueString(String reportIssueString) {
        this.reportIssueString = reportIssueString;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRewardButtonClicked(boolean rewardButtonClicked) {
        this.rewardButtonClicked = rewardButtonClicked;
    }

    public void setTotalConnectedTimeInSeconds(long totalConnectedTimeInSeconds) {
        this.totalConnectedTimeInSeconds = totalConnectedTimeInSeconds;
    }

    public void setTotalDataTransferInBytes(long totalDataTransferInBytes) {
        this.totalDataTransferInBytes = totalDataTransferInBytes;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserRequestSourceIPv4(String userRequestSourceIPv4) {
        this.userRequestSourceIPv4 = userRequestSourceIPv4;
    }

    public void setUserSelectedPoolObj(Server userSelectedPoolObj) {
        this.userSelectedPoolObj = userSelectedPoolObj;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
