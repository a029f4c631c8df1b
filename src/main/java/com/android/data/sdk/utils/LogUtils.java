/*
 * Wraps android.util.Log under one tag; String.valueOf turns a null message into "null" instead of
 * passing null to Log.
 */
package com.android.data.sdk.utils;

import android.util.Log;

/**
 * Logging of the data SDK, all under one tag.
 */
public final class LogUtils {
    private static final String TAG = "DataSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs at error level with the full stack trace.
     */
    public static void printExceptionStackTrace(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    /**
     * Logs at warning level, with the throwable's text as the message and its stack trace
     * attached.
     */
    public static void printThrowable(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
