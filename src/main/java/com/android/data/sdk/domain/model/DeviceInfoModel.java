/*
 * Collects a snapshot of device and app facts into mutable fields that callers read through the
 * getters and setters. handerDevice fills the fields in one pass from an Activity. Network type
 * comes from ConnectivityManager, screen size from the Activity's window, app version from
 * PackageManager and the device ID from DeviceIdProvider. Operator, model and OS release are read
 * from the device-info JSON that PrefsUtils returns for the given PreDefined. The helpers catch
 * failures around their lookups, log them through LogUtils and fall back to fixed defaults, so a
 * caught failure leaves a default value instead of aborting the pass.
 */
package com.android.data.sdk.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.utils.DeviceIdProvider;
import com.android.data.sdk.utils.LogUtils;
import com.android.data.sdk.utils.PrefsUtils;

import org.json.JSONObject;

public class DeviceInfoModel {
    /**
     * Platform code; handerDevice always sets it to 3.
     */
    private int platform;
    /**
     * Network code from networkType: 4 for Wi-Fi, 5 for anything else or on failure.
     */
    private int net;
    /**
     * Operator code from operatorCode: 1, 2 or 3 for the three recognised operator names,
     * otherwise 5.
     */
    private int operators;

    // 设备型号
    private String model;
    /**
     * Screen size as width*height in pixels, or the placeholder text when the display cannot be
     * read.
     */
    private String dp;
    private String ver;
    private String udid;
    private String idfa = "0";
    /**
     * OS release string from the device-info JSON, or other_pf_ver when it cannot be read.
     */
    private String pf_ver;
    /**
     * App version code as a decimal string, "0" when the package lookup fails.
     */
    private String version_code;

    public DeviceInfoModel() {
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getNet() {
        return net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public int getOperators() {
        return operators;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getIdfa() {
        return this.idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getPf_ver() {
        return pf_ver;
    }

    public void setPf_ver(String pf_ver) {
        this.pf_ver = pf_ver;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }



    /**
     * 采集设备信息
     *
     * @param act 当前 Activity
     */

    public void handerDevice(Activity act, PreDefined preDefined) {
        // Fields are filled in order; operator, model and release each build their own PrefsUtils
        // and call getDeviceInfo separately, so the JSON is fetched three times per pass.
        this.platform = 3;
        this.net =  networkType(act);
        this.operators = operatorCode(act, preDefined);
        this.model = deviceModel(act, preDefined);
        this.pf_ver = platformRelease(act, preDefined);

        // Strips spaces, tabs, carriage returns and line feeds from the device ID so the stored
        // udid contains no whitespace.
        this.udid = DeviceIdProvider.getDeviceId(act).replaceAll("\\s*|\t|\r|\n", "");
        this.dp = screenResolution(act);
        this.ver = appVersionName(act);
        this.version_code = appVersionCode(act);
        // Always reset to "0" here, overriding any value set earlier through setIdfa.
        this.idfa = "0";
    }


    /**
     * Maps the operator name in the device-info JSON to a numeric code: CHINA_MOBILE gives 1,
     * CHINA_UNICOM 2, CHINA_TELCOM 3, and any other name gives 5. If reading the name throws,
     * curOperator stays UNKNOWN and the result is 5.
     */
    private static  int operatorCode(Context context,PreDefined preDefined) {
        PrefsUtils prefs = new PrefsUtils(context);

        String curOperator = "UNKNOWN";
         JSONObject jsonObject = prefs.getDeviceInfo(preDefined);
         String opeatorCode;
        try {
            curOperator = jsonObject.getString("ProvidersName ");
        }catch (Throwable throwable){
            LogUtils.printThrowable(throwable);
        }

        switch ( curOperator ){
            case "CHINA_MOBILE":
                opeatorCode = "1";
                break;
            case "CHINA_UNICOM":
                opeatorCode = "2";
                break;
            case "CHINA_TELCOM":
                opeatorCode = "3";
                break;

            default:
                opeatorCode = "5";
                break;
        }
        // Every switch branch assigns a numeric string, so this parse cannot fail.
        return Integer.parseInt(opeatorCode);
    }

    /**
     * Returns 4 when the active network is Wi-Fi and connected or connecting; every other case,
     * including no network, a null ConnectivityManager or a thrown error, leaves the default 5.
     */
    private static  int networkType(Context context) {
        String netType = "5";
        try {
           ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            // isConnectedOrConnecting also counts a network that is still being set up as active.
            if ( networkInfo != null && networkInfo.isConnectedOrConnecting()  ){
                switch (networkInfo.getType()){
                    case ConnectivityManager.TYPE_MOBILE:
                        // 移动网络不区分制式，按默认值处理
                        switch (networkInfo.getSubtype()){
                            default:
                                break;
                        }

                        break;
                      case ConnectivityManager.TYPE_WIFI:
                       netType = "4";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_WIMAX:
                        break;
                }

            }
    }catch (Throwable throwable){
            LogUtils.printThrowable(throwable);
        }
        return Integer.parseInt(netType);
    }

    /**
     * Returns, for example, "1080*1920" from the default display's metrics, or "none * none" (with
     * spaces) if reading the window fails.
     */
    private static  String screenResolution(Activity act){
        String resolution = "none" + " * " + "none";
        try{

            WindowManager wm = act.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            resolution = dm.widthPixels + "*" + dm.heightPixels;

        }catch (Exception e){
            LogUtils.printExceptionStackTrace(e);
        }

        return resolution;
    }

    /**
     * Returns the versionName of this app's own package, or an empty string when PackageManager
     * cannot find the package.
     */
    private static  String appVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
        }

        return versionName;
    }

    /**
     * Reads the version code as a long on API 28 and later, and from the int field on older
     * releases, then converts it to text, so 42 becomes "42". A failed lookup leaves 0 and returns
     * "0".
     */
    private static  String appVersionCode(Context context)  {
        String versionCode = "";
        long longVersionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // PackageInfo, versionCode information was deprecated in pie and newer phones (API Level 28)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                longVersionCode = packageInfo.getLongVersionCode();
            } else {
                //noinspection deprecation
                longVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        versionCode = longVersionCode + "";
        return versionCode;
    }

    /**
     * Reads the model entry from the device-info JSON; if that read throws, other_android is
     * returned.
     */
    private static String deviceModel(Context context,PreDefined preDefined){
        String deviceModell = "other_android" ;

        PrefsUtils prefs = new PrefsUtils(context);


        JSONObject jsonObject = prefs.getDeviceInfo(preDefined);
        try {
            deviceModell = jsonObject.getString("model");
       }catch (Throwable throwable){
            LogUtils.printThrowable(throwable);
        }
        return deviceModell;
}

    /**
     * Reads the release entry from the device-info JSON, falling back to other_pf_ver if the read
     * throws.
     */
    private static String platformRelease(Context context,PreDefined preDefined){
        String platformRelease = "other_pf_ver" ;

        PrefsUtils prefs = new PrefsUtils(context);


        JSONObject jsonObject = prefs.getDeviceInfo(preDefined);
        try {
            platformRelease = jsonObject.getString("release");
        }catch (Throwable throwable){
            LogUtils.printThrowable(throwable);
        }
        return platformRelease;


    }
}
