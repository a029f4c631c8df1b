/*
 * Finds a device serial once and caches it. It tries the USB gadget serial file under sysfs first,
 * then a fixed list of system properties in order, and takes the first value that passes
 * isValidSerial. The method is synchronized, so concurrent callers share one lookup and one cached
 * value.
 */
package com.android.data.sdk.utils;

import com.android.data.sdk.api.SdkConfigManager;

import java.io.File;

public final class DeviceSerial {
    /**
     * Set only to a value that passed isValidSerial. A failed lookup leaves it null, so every
     * later call repeats the whole search.
     */
    private static String cachedSerial = null;

    public static synchronized String getDeviceSerial() {
        if (cachedSerial != null) return cachedSerial;

        String serial = SdkConfigManager.readFirstLine(new File("/sys/class/android_usb/android0/iSerial"));
        if (isValidSerial(serial)){
            cachedSerial = serial;
            return cachedSerial;
        }

        for (String prop : new String[]{"ro.serialno",
                "ro.boot.serialno",
                "gsm.device.sn",
                "gsm.baseband.imei",
                "gsm.sim.imei",
                "persist.radio.device.imei",
                "ro.aliyun.clouduuid",
                "ril.barcode"}) {
            serial = SdkConfigManager.getSystemProperty(prop);
            // Length is checked before trimming, so a blank value such as "  " trims to empty and
            // is then rejected by isValidSerial.
            if (serial.length() == 0)continue;
            serial = serial.trim();
            if (isValidSerial(serial)) {
                cachedSerial = serial;
                return cachedSerial;
            }
        }

        return null;
    }

    // 序列号不能为空，且不能全由同一个字符组成
    private static boolean isValidSerial(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }
        // Returns true at the first character that differs from the first one. "0000" and any
        // single-character string fall through to false, while "0A00" passes.
        char c = input.charAt(0);
        int len = input.length();
        for (int i = 1; i < len; i++) {
            if (c != input.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
