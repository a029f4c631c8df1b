package com.obratix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept across runs (collect flags and the collect resend cache).
 */
public class PreferenceCache {
    private static final String PREFS_NAME = "obratix_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
