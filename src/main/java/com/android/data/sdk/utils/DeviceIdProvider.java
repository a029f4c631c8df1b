/*
 * Device identifiers for the reports: getDeviceKey prefers the hardware serial and falls back to
 * the eMMC serial, getDeviceId prefers the stored buvid and generates one when none is stored, and
 * the two checks reject placeholder values.
 */
package com.android.data.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.data.sdk.buvid.file.BuvidManager;

/**
 * 设备标识来源
 */
public final class DeviceIdProvider {

    /**
     * The id that some devices report for every unit, so it identifies nothing.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * 设备序列号, 取不到时用 eMMC 序列号, 都没有时为 ""
     */
    public static String getDeviceKey(Context context) {
        String serial = DeviceSerial.getDeviceSerial();
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        String emmc = EmmcSerial.getEmmcSerial();
        return emmc == null ? "" : emmc;
    }

    public static boolean isValidDeviceKey(String key) {
        // Rejects empty values, "unknown" in any case, and a single repeated character such as
        // "0000".
        return !TextUtils.isEmpty(key) && !"unknown".equalsIgnoreCase(key) && !isOneChar(key);
    }

    public static boolean isValidAndroidId(String androidId) {
        return !TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equalsIgnoreCase(androidId) && !isOneChar(androidId);
    }

    /**
     * 已保存的 buvid, 没有时按 BuvidManager 的规则生成; 不为 null
     */
    public static String getDeviceId(Context context) {
        String id = PrefsUtils.loadBuvid(context);
        if (TextUtils.isEmpty(id)) {
            // Only a freshly generated id is uppercased; a stored id is returned as it was saved.
            id = BuvidManager.generateBuvid(context).toUpperCase();
        }
        return id;
    }

    /**
     * A one-character string counts as repeated, since the loop never runs.
     */
    private static boolean isOneChar(String s) {
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return true;
    }
}
