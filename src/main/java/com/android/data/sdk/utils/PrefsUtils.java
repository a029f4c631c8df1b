/*
 * Reads device details into a JSONObject, with the carrier label worked out from the SIM's MCC+MNC
 * and extra fields added by the PreDefined, and it reads the saved current buvid from BuvidPrefs.
 * Only getDeviceInfo uses the context given to the constructor, while loadBuvid is static and
 * takes its own context.
 */
package com.android.data.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.data.sdk.PreDefined;
import com.obratix.android.buvid.BuvidInfo;
import com.obratix.android.buvid.BuvidPrefs;

import org.json.JSONObject;

/**
 * 设备信息与 buvid 的读取; 存储由 BuvidPrefs 负责
 */
public class PrefsUtils {
    private Context context;

    public PrefsUtils(Context context) {
        this.context = context;
    }

    /**
     * Device model, release and carrier ("ProvidersName ", with its trailing space), then whatever
     * the PreDefined adds with its permissions. Null only when building the object fails.
     */
    public JSONObject getDeviceInfo(PreDefined preDefined) {
        try {
            JSONObject json = new JSONObject();
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
            // tm may be null; providerName handles null, but getDeviceInfoWithPermission receives
            // it as it is.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            json.put("ProvidersName ", providerName(tm));
            if (preDefined != null) {
                preDefined.getDeviceInfoWithPermission(tm, json);
            }
            return json;
        } catch (Throwable t) {
            LogUtils.printThrowable(t);
            return null;
        }
    }

    /**
     * Carrier from the SIM's MCC+MNC.
     */
    private static String providerName(TelephonyManager tm) {
        String operator = null;
        try {
            // Any throwable from reading the SIM is logged and treated like an absent operator.
            operator = tm == null ? null : tm.getSimOperator();
        } catch (Throwable t) {
            LogUtils.printThrowable(t);
        }
        // No SIM or an empty operator string gives "UNKNOWN".
        if (TextUtils.isEmpty(operator)) {
            return "UNKNOWN";
        }
        // Exact string match: "46001" returns the label of its case, and any code not listed
        // returns "UNKNOWN".
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CHINA_MOBILE";
            case "46001":
            case "46006":
            case "46009":
                return "CHINA_UNICOM";
            case "46003":
            case "46005":
            case "46011":
                return "CHINA_TELCOM";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * 已保存的当前 buvid, 没有时为 null
     */
    public static String loadBuvid(Context context) {
        BuvidInfo info = BuvidPrefs.getBuvid(context);
        // A missing record and an empty curBuvid both give null, so callers need only one check.
        if (info == null || TextUtils.isEmpty(info.curBuvid)) {
            return null;
        }
        return info.curBuvid;
    }
}
