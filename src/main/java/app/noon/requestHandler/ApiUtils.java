/*
 * Supplies the metadata the app sends with its API calls: relative endpoint paths, a brand code,
 * the app version, and device identity and platform strings. The endpoint paths are plain instance
 * fields, so each ApiUtils object starts with the same values. Only the standard and rewarded VPN
 * user-pass paths can be changed afterwards, through their setters. The other values are read-only
 * or computed on demand from the Context or Build fields.
 */
package app.noon.requestHandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.UUID;

public class ApiUtils {

    private String initAPI = "/noon/init";

    private String firebaseBaseURL = "https://functions.vpn-service.example/";
    private String vpnuserpassAPI = "/noon/getvpnuserpass";
    private String standardVPNUserPassAPI = "/noon/getstandardvpnuserpass";
    private String rewardedVPNUserPassAPI = "/noon/getrewardedvpnuserpass";
    private String claimtrialAPI = "/noon/claimtrial";
    private String claimcouponAPI = "/noon/claimcoupon";
    private String markandroiddevicepremiumAPI = "/noon/markandroiddevicepremium";
    private String faqsURL = "https://faq.vpn-service.example:35750/noon/getfaqs";
    private String brandCode = "601";

    private void getBaseURL(){
        DatabaseReference baseUrlRef = FirebaseDatabase.getInstance().getReference("Urls").child("base_url");

        ValueEventListener baseUrlListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String mBASE = dataSnapshot.getValue().toString();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        baseUrlRef.addValueEventListener(baseUrlListener);
    }

    /**
     * Returns the versionName from the package manager. If versionName is null, the string
     * concatenation yields the text "null". If the package cannot be found, the trace is printed
     * and "1.00" is returned instead.
     */
    public String getAppVersion(Context context) {
        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.00";
        }
     }

    public String getBrandCode() {
        return brandCode;
    }

    public String getClaimcouponAPI() {
        return claimcouponAPI;
    }

    public String getClaimtrialAPI() {
        return claimtrialAPI;
    }

    /**
     * Normally returns the Settings.Secure ANDROID_ID. Only if reading it throws is a fallback
     * built: "35" followed by the last digit of the lengths of BOARD, BRAND, DEVICE, MANUFACTURER
     * and PRODUCT. Lengths of 7, 6, 5, 7 and 8 give "3576578". That string's hashCode becomes the
     * high 64 bits of a UUID with a fixed low half, so the same build properties always give the
     * same ID.
     */
    public String getDeviceID(Context context) {
        String uid = "";

        try {
            uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch(Exception e) {
            e.printStackTrace();
            uid = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.MANUFACTURER.length() % 10 +
                    Build.PRODUCT.length() % 10;

            // Fallback ID derived from build properties
            UUID deviceUuid = new UUID(uid.hashCode(), -905839116);
            uid = deviceUuid.toString();
        }

        return uid;
    }

    public String getDevicePlatform() {
        return "Android";
    }

    public String getDeviceType() {
        return "Mobile";
    }

    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getFaqsURL() {
        return faqsURL;
    }

    public String getFirebaseBaseURL() {
        return firebaseBaseURL;
    }

    public String getInitAPI() {
        return initAPI;
    }

    public String getMarkandroiddevicepremiumAPI() {
        return markandroiddevicepremiumAPI;
    }

    public String getRewardedVPNUserPassAPI() {
        return rewardedVPNUserPassAPI;
    }

    public String getStandardVPNUserPassAPI() {
        return standardVPNUserPassAPI;
    }

    public String getVpnuserpassAPI() {
        return vpnuserpassAPI;
    }

    /**
     * Only these two paths have setters; later getters on the same instance return the new value.
     */
    public void setRewardedVPNUserPassAPI(String rewardedVPNUserPassAPI) {
        this.rewardedVPNUserPassAPI = rewardedVPNUserPassAPI;
    }

    public void setStandardVPNUserPassAPI(String standardVPNUserPassAPI) {
        this.standardVPNUserPassAPI = standardVPNUserPassAPI;
    }

}
