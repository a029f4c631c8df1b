/*
 * Writes exception stack traces and messages to the Android error log.
 */
package com.obratix.android.utils;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public class LogUtils {
    private static final String TAG = "ObraTix";

    public static void printExceptionStackTrace(Throwable t) {
        if (t != null) {
            Log.e(TAG, Log.getStackTraceString(t));
        }
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into "null" instead of handing null to Log.e.
        Log.e(tag, String.valueOf(msg));
    }
}
