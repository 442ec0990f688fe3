/*
 * Keeps the app's settings as key/value pairs in the private preferences file "user_defaults",
 * opened through the application context so any Context passed in reaches the same file. Each
 * instance owns one Editor, made once in the constructor, and every setter writes into it. Each
 * getter supplies its own default for an absent key. Lists are kept as JSON text that Gson parses
 * on every read, so each read returns a new list object.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.noon.model.Server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in one SharedPreferences file. Setters stage a value and save() writes
 * what was staged; getters always read the stored value, so every instance sees the same settings.
 * String getters never return null.
 */
public class UserDefaults {

    /**
     * All keys below live in this one file, so renaming it would make every getter read its
     * default until values are saved again.
     */
    private static final String PREFS_NAME = "user_defaults";

    /**
     * Read side: every getter goes to this store directly, so it returns committed values only,
     * never what this or another instance's editor has staged.
     */
    private final SharedPreferences prefs;

    /**
     * Write side, shared by every setter of this instance; staged puts pile up here until save().
     * If two instances stage the same key, the one whose save() runs last decides the stored
     * value.
     */
    private final SharedPreferences.Editor editor;

    public UserDefaults(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Writes everything staged since the last save() in one synchronous commit on the calling
     * thread, which waits for the file write; keys that were not staged keep their stored values.
     * The tests call several setters and then a single save().
     */
    public void save() {
        editor.commit();
    }

    /**
     * The server list that init sent (initPoolsArray), as JSON text.
     */
    public String getServerListForCheck() {
        // Returns the raw text, "" when nothing is stored; an empty result means getServerList()
        // will return an empty list.
        return prefs.getString("serverList", "");
    }

    /**
     * Parses the stored JSON into Server objects. With nothing stored the text is "", which Gson
     * turns into null, and the null check turns that into an empty list. Text that is not a JSON
     * array of Server objects makes Gson throw, and that exception is not caught here. Changing
     * the returned list changes nothing stored; write it back with setServerList(new
     * Gson().toJson(list)) and save().
     */
    public ArrayList<Server> getServerList() {
        ArrayList<Server> servers = new Gson().fromJson(getServerListForCheck(), new TypeToken<ArrayList<Server>>() {}.getType());
        return servers == null ? new ArrayList<>() : servers;
    }

    /**
     * The proxy URLs that init sent (proxyArray), one per hour of the day; empty when none.
     */
    public List<String> getProxyArrayList() {
        // Same parse as getServerList(), reading the text that setProxyArray() stored: for example
        // ["p0","p1"] gives a list of two strings, and "" gives an empty list rather than null.
        List<String> proxies = new Gson().fromJson(prefs.getString("proxyArray", ""), new TypeToken<ArrayList<String>>() {}.getType());
        return proxies == null ? new ArrayList<>() : proxies;
    }

    /**
     * Positions of the servers to drop from the list, or null when none were stored.
     */
    public ArrayList<Integer> getSelectedServerPositionForRemove() {
        // Unlike the two list getters above, this one has no null check. When "" is stored, either
        // by default or through setSelectedServerPositionForRemove(null), Gson's null is returned
        // unchanged, so callers must check for null. A stored "[2,5]" gives the list [2, 5].
        return new Gson().fromJson(prefs.getString("selectedServerPositionForRemove", ""), new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    public void setSelectedServerPositionForRemove(ArrayList<Integer> value) {
        // A null list is stored as "", which the getter reads back as null, so null survives the
        // round trip. Any other list is written as JSON, for example [2, 5] becomes "[2,5]".
        editor.putString("selectedServerPositionForRemove", value == null ? "" : new Gson().toJson(value));
    }

    public void setAcknowledgementState(String value) {
        editor.putString("acknowledgementState", value);
    }

    public boolean isAgreedOnTerms() {
        // Reads false until a true is saved, so on a fresh install the terms count as not agreed.
        return prefs.getBoolean("agreedOnTerms", false);
    }

    public void setAgreedOnTerms(boolean value) {
        editor.putBoolean("agreedOnTerms", value);
    }

    public void setAllowAllAppsInSplitTunnelExcept(String value) {
        editor.putString("allowAllAppsInSplitTunnelExcept", value);
    }

    public void setAllowToChangeSplitTunnelSettings(boolean value) {
        editor.putBoolean("allowToChangeSplitTunnelSettings", value);
    }

    public String getAnyConnectServer() {
        // Like every String getter here, it passes "" as the default, so the result is "" both for
        // a key never written and for one removed by a null setter value.
        return prefs.getString("anyConnectServer", "");
    }

    public void setAnyConnectServer(String value) {
        // SharedPreferences.Editor treats putString with a null value as removal of the key, so
        // after setAnyConnectServer(null) and save() the getter above returns "". The same holds
        // for every String setter in this class.
        editor.putString("anyConnectServer", value);
    }

    public String getBase_url() {
        // Returned exactly as stored. No trailing slash is added or checked, and
        // AccountActivityTest expects the saved URL to show unchanged in the data dialog.
        return prefs.getString("base_url", "");
    }

    public void setBase_url(String value) {
        editor.putString("base_url", value);
    }

    public void setBlackListedApps(String value) {
        editor.putString("blackListedApps", value);
    }

    public void setConnectFullScreenAdType(int value) {
        editor.putInt("connectFullScreenAdType", value);
    }

    /**
     * Read with getLong and written with putLong. SharedPreferences throws ClassCastException when
     * a key is read as a different type than it was written, so each key must keep the one type
     * that its getter and setter use here.
     */
    public long getConnectionUnixTime() {
        return prefs.getLong("connectionUnixTime", 0);
    }

    public void setConnectionUnixTime(long value) {
        editor.putLong("connectionUnixTime", value);
    }

    public void setConsumptionState(String value) {
        editor.putString("consumptionState", value);
    }

    public void setDelayConnectingPopup(boolean value) {
        editor.putBoolean("delayConnectingPopup", value);
    }

    public void setDelayConnectingPopupMillis(int value) {
        editor.putInt("delayConnectingPopupMillis", value);
    }

    public void setdelayConnectingPopupFirstString(String value) {
        editor.putString("delayConnectingPopupFirstString", value);
    }

    public void setDisallowAllAppsInSplitTunnelExcept(String value) {
        editor.putString("disallowAllAppsInSplitTunnelExcept", value);
    }

    public void setDisconnectFullScreenAdType(int value) {
        editor.putInt("disconnectFullScreenAdType", value);
    }

    public void setDisconnectVpnSessionOnIncompleteAdd(boolean value) {
        editor.putBoolean("disconnectVpnSessionOnIncompleteAdd", value);
    }

    public void setDisplayBuyPremiumScreenBannerAdd(boolean value) {
        editor.putBoolean("displayBuyPremiumScreenBannerAdd", value);
    }

    public void setDisplayConnectingPopupBannerAdd(boolean value) {
        editor.putBoolean("displayConnectingPopupBannerAdd", value);
    }

    public void setDisplayCouponScreenBannerAdd(boolean value) {
        editor.putBoolean("displayCouponScreenBannerAdd", value);
    }

    public void setDisplayDisconnectPopupBannerAdd(boolean value) {
        editor.putBoolean("displayDisconnectPopupBannerAdd", value);
    }

    public void setDisplayFaqsScreenBannerAd(boolean value) {
        editor.putBoolean("displayFaqsScreenBannerAd", value);
    }

    public boolean getDisplayFullScreenAdOnConnect() {
        // Reads false when never set, so this full-screen ad stays off until a saved true turns it
        // on.
        return prefs.getBoolean("displayFullScreenAdOnConnect", false);
    }

    public void setDisplayFullScreenAdOnConnect(boolean value) {
        editor.putBoolean("displayFullScreenAdOnConnect", value);
    }

    public void setDisplayFullScreenAdOnCountrySelect(boolean value) {
        editor.putBoolean("displayFullScreenAdOnCountrySelect", value);
    }

    public boolean getDisplayFullScreenAdd() {
        return prefs.getBoolean("displayFullScreenAdd", false);
    }

    public void setDisplayFullScreenAdd(boolean value) {
        editor.putBoolean("displayFullScreenAdd", value);
    }

    public boolean getDisplayFullScreenAddOnDisconnect() {
        return prefs.getBoolean("displayFullScreenAddOnDisconnect", false);
    }

    public void setDisplayFullScreenAddOnDisconnect(boolean value) {
        editor.putBoolean("displayFullScreenAddOnDisconnect", value);
    }

    public void setDisplayFullScreenAddOnStartup(boolean value) {
        editor.putBoolean("displayFullScreenAddOnStartup", value);
    }

    public boolean getDisplayInfoScreenBannerAdd() {
        return prefs.getBoolean("displayInfoScreenBannerAdd", false);
    }

    public void setDisplayInfoScreenBannerAdd(boolean value) {
        editor.putBoolean("displayInfoScreenBannerAdd", value);
    }

    public boolean getDisplayMainScreenBannerAdd() {
        return prefs.getBoolean("displayMainScreenBannerAdd", false);
    }

    public void setDisplayMainScreenBannerAdd(boolean value) {
        editor.putBoolean("displayMainScreenBannerAdd", value);
    }

    public void setDisplayMenuScreenBannerAd(boolean value) {
        editor.putBoolean("displayMenuScreenBannerAd", value);
    }

    public void setDisplayNoticeOnTapConnectButton(boolean value) {
        editor.putBoolean("displayNoticeOnTapConnectButton", value);
    }

    public void setDisplayNoticeOnTapConnectMessageString(String value) {
        editor.putString("displayNoticeOnTapConnectMessageString", value);
    }

    public void setDisplayOnReOpenInterstitialAd(boolean value) {
        editor.putBoolean("displayOnReOpenInterstitialAd", value);
    }

    public void setDisplayOnTapFaqsInterstitialAd(boolean value) {
        editor.putBoolean("displayOnTapFaqsInterstitialAd", value);
    }

    public void setDisplayOnTapMyAccountInterstitialAd(boolean value) {
        editor.putBoolean("displayOnTapMyAccountInterstitialAd", value);
    }

    public void setDisplayOnTapShareWithFriendsInterstitialAd(boolean value) {
        editor.putBoolean("displayOnTapShareWithFriendsInterstitialAd", value);
    }

    public void setDisplayOnTapSpeedtestInterstitialAd(boolean value) {
        editor.putBoolean("displayOnTapSpeedtestInterstitialAd", value);
    }

    public void setDisplayOnTapSplitTunnelInterstitialAd(boolean value) {
        editor.putBoolean("displayOnTapSplitTunnelInterstitialAd", value);
    }

    public void setDisplayPinScreen(boolean value) {
        editor.putBoolean("displayPinScreen", value);
    }

    public boolean getDisplayPinScreenBannerAd() {
        return prefs.getBoolean("displayPinScreenBannerAd", false);
    }

    public void setDisplayPinScreenBannerAd(boolean value) {
        editor.putBoolean("displayPinScreenBannerAd", value);
    }

    public void setDisplayRewardAdScreen(boolean value) {
        editor.putBoolean("displayRewardAdScreen", value);
    }

    public void setDisplayShareScreen(boolean value) {
        editor.putBoolean("displayShareScreen", value);
    }

    public boolean getDisplayShareScreenBannerAd() {
        return prefs.getBoolean("displayShareScreenBannerAd", false);
    }

    public void setDisplayShareScreenBannerAd(boolean value) {
        editor.putBoolean("displayShareScreenBannerAd", value);
    }

    public void setDisplaySpeedtestScreen(boolean value) {
        editor.putBoolean("displaySpeedtestScreen", value);
    }

    public boolean getDisplaySpeedtestScreenBannerAd() {
        return prefs.getBoolean("displaySpeedtestScreenBannerAd", false);
    }

    public void setDisplaySpeedtestScreenBannerAd(boolean value) {
        editor.putBoolean("displaySpeedtestScreenBannerAd", value);
    }

    public void setDisplaySplitTunnelButton(boolean value) {
        editor.putBoolean("displaySplitTunnelButton", value);
    }

    public void setEligibleForTrial(boolean value) {
        editor.putBoolean("eligibleForTrial", value);
    }

    public long getEndConnectionInMillis() {
        // Reads 0 when never written. Here, as in getInitConnectionInMillis(), a stored 0 cannot
        // be told apart from an absent key.
        return prefs.getLong("endConnectionInMillis", 0);
    }

    public void setEndConnectionInMillis(long value) {
        editor.putLong("endConnectionInMillis", value);
    }

    public void setEnforceSplitTunnelPolicy(boolean value) {
        editor.putBoolean("enforceSplitTunnelPolicy", value);
    }

    public boolean getEnforceToCompleteRewardAd() {
        return prefs.getBoolean("enforceToCompleteRewardAd", false);
    }

    public void setEnforceToCompleteRewardAd(boolean value) {
        editor.putBoolean("enforceToCompleteRewardAd", value);
    }

    public String getExpiryDate() {
        // Kept as text and never parsed here. The account screen shows it unchanged, and
        // AccountActivityTest reads back exactly the text it stored.
        return prefs.getString("expiryDate", "");
    }

    public void setExpiryDate(String value) {
        editor.putString("expiryDate", value);
    }

    public String getFirebaseAuthUId() {
        return prefs.getString("firebaseAuthUId", "");
    }

    public void setFirebaseAuthUId(String value) {
        editor.putString("firebaseAuthUId", value);
    }

    public void setFirebaseDeviceID(long value) {
        editor.putLong("firebaseDeviceID", value);
    }

    public String getFirebaseToken() {
        return prefs.getString("firebaseToken", "");
    }

    public void setFirebaseToken(String value) {
        editor.putString("firebaseToken", value);
    }

    public boolean isFirstTime() {
        // Defaults to true, so on a fresh install this reads true until setFirstTime(false) is
        // followed by save().
        return prefs.getBoolean("firstTime", true);
    }

    public void setFirstTime(boolean value) {
        editor.putBoolean("firstTime", value);
    }

    public boolean getGlobalBannerAdControl() {
        // Defaults to true, unlike most boolean getters here, so an absent key reads as true.
        return prefs.getBoolean("globalBannerAdControl", true);
    }

    public long getInitConnectionInMillis() {
        return prefs.getLong("initConnectionInMillis", 0);
    }

    public void setInitConnectionInMillis(long value) {
        editor.putLong("initConnectionInMillis", value);
    }

    public void setInstallUnixTime(long value) {
        editor.putLong("installUnixTime", value);
    }

    public long getIntPkAppLegSessionID() {
        // A long key: write it only through setIntPkAppLegSessionID, or the getLong here throws.
        // Reads 0 when absent.
        return prefs.getLong("intPkAppLegSessionID", 0);
    }

    public void setIntPkAppLegSessionID(long value) {
        editor.putLong("intPkAppLegSessionID", value);
    }

    public int getIntPkBrandsStatusID() {
        return prefs.getInt("intPkBrandsStatusID", 0);
    }

    public void setIntPkBrandsStatusID(int value) {
        editor.putInt("intPkBrandsStatusID", value);
    }

    public String getIntPkDeviceID() {
        // Stored as text. AccountActivityTest stores "1008" here and expects that same text in
        // both the device-ID dialog and the data dialog.
        return prefs.getString("intPkDeviceID", "");
    }

    public void setIntPkDeviceID(String value) {
        editor.putString("intPkDeviceID", value);
    }

    public int getIsFreeOrTrialOrPremium() {
        // Defaults to 1 when never written. As AccountActivityTest shows, the account screen
        // labels 1 "Free User", 2 "Trial User" and 3 "Premium User", so a fresh install reads as
        // free.
        return prefs.getInt("isFreeOrTrialOrPremium", 1);
    }

    public void setIsFreeOrTrialOrPremium(int value) {
        editor.putInt("isFreeOrTrialOrPremium", value);
    }

    public void setIsFullScreenFirstTimeShouldShow(boolean value) {
        editor.putBoolean("isFullScreenFirstTimeShouldShow", value);
    }

    public int getKeepAliveApiCallDelayMS() {
        // Reads 4500 when never written. Together with the tier's 1, these are the only non-zero
        // numeric defaults in this class.
        return prefs.getInt("keepAliveApiCallDelayMS", 4500);
    }

    public void setKeepAliveApiCallDelayMS(int value) {
        editor.putInt("keepAliveApiCallDelayMS", value);
    }

    public String getMaxSessionTime() {
        // Kept as text, not as a number, and reads "" when absent, so any caller that parses it
        // has to handle the empty string.
        return prefs.getString("maxSessionTime", "");
    }

    public void setMaxSessionTime(String value) {
        editor.putString("maxSessionTime", value);
    }

    public String getNodeIP() {
        return prefs.getString("nodeIP", "");
    }

    public void setNodeIP(String value) {
        editor.putString("nodeIP", value);
    }

    public int getNodePort() {
        // Reads 0 when never written; until a node is saved, getNodeIP() gives "" and this gives
        // 0.
        return prefs.getInt("nodePort", 0);
    }

    public void setNodePort(int value) {
        editor.putInt("nodePort", value);
    }

    public void setOrderId(String value) {
        editor.putString("orderId", value);
    }

    public void setPackageName(String value) {
        editor.putString("packageName", value);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String value) {
        editor.putString("password", value);
    }

    public void setProxyArray(String value) {
        // Takes the JSON text as given, without checking it. A malformed value is stored anyway
        // and only fails later, when getProxyArrayList() parses it.
        editor.putString("proxyArray", value);
    }

    public void setPurchaseState(String value) {
        editor.putString("purchaseState", value);
    }

    public void setPurchaseTimeMillis(String value) {
        editor.putString("purchaseTimeMillis", value);
    }

    public String getPurchaseToken() {
        return prefs.getString("purchaseToken", "");
    }

    public void setPurchaseToken(String value) {
        editor.putString("purchaseToken", value);
    }

    public void setRemovalOfServer(boolean value) {
        editor.putBoolean("removalOfServer", value);
    }

    public long getRequestDelay() {
        // A long key that reads 0 when absent. It must not be written as an int, or getLong
        // throws.
        return prefs.getLong("requestDelay", 0);
    }

    public void setRequestDelay(long value) {
        editor.putLong("requestDelay", value);
    }

    public String getRequestKey() {
        return prefs.getString("requestKey", "");
    }

    public void setRequestKey(String value) {
        editor.putString("requestKey", value);
    }

    public String getRoutePrefix() {
        return prefs.getString("routePrefix", "");
    }

    public void setRoutePrefix(String value) {
        editor.putString("routePrefix", value);
    }

    public String getSecretString() {
        return prefs.getString("secretString", "");
    }

    public int getSelectedServerPosition() {
        // Kept under a different key than getServerListPosition(). Both default to 0, so a
        // never-set value reads the same as position 0.
        return prefs.getInt("selectedServerPosition", 0);
    }

    public void setSelectedServerPosition(int value) {
        editor.putInt("selectedServerPosition", value);
    }

    public void setServerList(String value) {
        // Raw JSON for getServerListForCheck() and getServerList(). It is not validated here, so a
        // value that is not a JSON array of Server objects is saved and only throws later, in
        // getServerList().
        editor.putString("serverList", value);
    }

    public int getServerListPosition() {
        return prefs.getInt("serverListPosition", 0);
    }

    public void setServerListPosition(int value) {
        editor.putInt("serverListPosition", value);
    }

    public boolean getShowMainScreenBannerAdForPinBasedPremiumUser() {
        // Reads false when never set, so this banner stays off until a saved true turns it on.
        return prefs.getBoolean("showMainScreenBannerAdForPinBasedPremiumUser", false);
    }

    public void setShowMainScreenBannerAdForPinBasedPremiumUser(boolean value) {
        editor.putBoolean("showMainScreenBannerAdForPinBasedPremiumUser", value);
    }

    public String getSku() {
        return prefs.getString("sku", "");
    }

    public void setSku(String value) {
        editor.putString("sku", value);
    }

    public String getSpeedTestScreenBrowserUrl() {
        // Reads "" when absent, as all String getters here do; callers that load this URL see ""
        // before one is saved.
        return prefs.getString("speedTestScreenBrowserUrl", "");
    }

    public void setSpeedTestScreenBrowserUrl(String value) {
        editor.putString("speedTestScreenBrowserUrl", value);
    }

    public void setStartupFullScreenAdType(int value) {
        editor.putInt("startupFullScreenAdType", value);
    }

    public int getTapDelayOfPinScreenButtonMillis() {
        // Reads 0 when never written, as the share and speed-test tap delays below do.
        return prefs.getInt("tapDelayOfPinScreenButtonMillis", 0);
    }

    public void setTapDelayOfPinScreenButtonMillis(int value) {
        editor.putInt("tapDelayOfPinScreenButtonMillis", value);
    }

    public int getTapDelayOfShareScreenButtonMillis() {
        return prefs.getInt("tapDelayOfShareScreenButtonMillis", 0);
    }

    public void setTapDelayOfShareScreenButtonMillis(int value) {
        editor.putInt("tapDelayOfShareScreenButtonMillis", value);
    }

    public int getTapDelayOfSpeedtestScreenButtonMillis() {
        return prefs.getInt("tapDelayOfSpeedtestScreenButtonMillis", 0);
    }

    public void setTapDelayOfSpeedtestScreenButtonMillis(int value) {
        editor.putInt("tapDelayOfSpeedtestScreenButtonMillis", value);
    }

    public boolean isUseSsOnly() {
        // Reads false when never set.
        return prefs.getBoolean("useSsOnly", false);
    }

    public void setUseSsOnly(boolean value) {
        editor.putBoolean("useSsOnly", value);
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public void setUserName(String value) {
        editor.putString("userName", value);
    }

    public String getUserRequestSourceIPv4() {
        return prefs.getString("userRequestSourceIPv4", "");
    }

    public void setUserRequestSourceIPv4(String value) {
        editor.putString("userRequestSourceIPv4", value);
    }

    public String getUserObj() {
        // Returned as stored text. Unlike the list getters, nothing here parses it.
        return prefs.getString("userObj", "");
    }

    public void setUserObj(String value) {
        editor.putString("userObj", value);
    }

    public int getVersionCode() {
        // Reads 0 when never written.
        return prefs.getInt("versionCode", 0);
    }

    public void setVersionCode(int value) {
        editor.putInt("versionCode", value);
    }
}
