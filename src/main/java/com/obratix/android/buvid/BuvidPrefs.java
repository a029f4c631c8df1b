/*
 * Keeps a pair of identifiers, the current one and the one before it, as one JSON string under the
 * key "buvid" in the private "config_data" SharedPreferences file. updateBuvid reads the stored
 * pair through getBuvid, moves the previous current value into oldBuvid, serializes the pair with
 * toJson and writes it through putPref. getPref and putPref are general typed accessors, and
 * EditorCompat decides how each write is saved. getBuvid and updateBuvid catch every Throwable, so
 * a failed read gives null and a failed write is skipped.
 */
package com.obratix.android.buvid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class BuvidPrefs {

    /**
     * Returns null instead of throwing when the pair can't be rebuilt. With nothing stored,
     * getPref returns "", which JSONObject rejects. A stored object that lacks either key makes
     * getString throw.
     */
    public static BuvidInfo getBuvid(Context context) {
        BuvidInfo buvidInfo;
        try {
            String data = (String) getPref(context, "buvid", "");
            JSONObject jsonObject = new JSONObject(data);
            buvidInfo = new BuvidInfo();
            buvidInfo.curBuvid = jsonObject.getString("curBuvid");
            buvidInfo.oldBuvid = jsonObject.getString("oldBuvid");
        } catch (Throwable tr) {
            buvidInfo = null;
        }

        return buvidInfo;
    }

    private static String toJson(BuvidInfo buvidInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null pair gives "", which updateBuvid treats as nothing to write. JSONObject.put
            // with a null value removes the key, so a pair with a null field is saved without that
            // field and later fails to load in getBuvid.
            if (buvidInfo != null) {
                jsonObject.put("oldBuvid", buvidInfo.oldBuvid);
                jsonObject.put("curBuvid", buvidInfo.curBuvid);
                return jsonObject.toString();
            }
        } catch (Throwable tr) {
        }
        return "";
    }

    public static void updateBuvid(Context context, String curBuvid) {
        try {
            BuvidInfo buvidInfo = new BuvidInfo();
            BuvidInfo stored = getBuvid(context);
            // Example: stored curBuvid "A" and new value "B" give oldBuvid "A" and curBuvid "B".
            // With nothing stored, or an empty stored current value, both fields become "B".
            if (stored != null) {
                if (!TextUtils.isEmpty(stored.curBuvid)) {
                    buvidInfo.oldBuvid = stored.curBuvid;
                } else {
                    buvidInfo.oldBuvid = curBuvid;
                }
            } else {
                buvidInfo.oldBuvid = curBuvid;
            }
            buvidInfo.curBuvid = curBuvid;
            String json = toJson(buvidInfo);
            if (!TextUtils.isEmpty(json)) {
                putPref(context, "buvid", json);
            }
        } catch (Throwable tr) {
        }

    }

    /**
     * Uses Editor.apply() when available, otherwise falls back to commit().
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used. It is null when Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                Method method = applyMethod;
                if (method != null) {
                    method.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ex) {
            } catch (IllegalAccessException ex) {
            } catch (InvocationTargetException ex) {
            }
            // Reached when apply is absent or when its reflective call threw one of the caught
            // exceptions.
            editor.commit();
        }
    }

    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("config_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            preferences.putString(key, (String) value);
        } else if (value instanceof Integer) {
            preferences.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            preferences.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            preferences.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            preferences.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as its toString text, so it reads back only with a String
            // default. A null value throws NullPointerException here.
            preferences.putString(key, value.toString());
        }
        EditorCompat.applyOrCommit(preferences);
    }

    public static Object getPref(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_data", Context.MODE_PRIVATE);
        // The runtime type of the default picks the getter. A null default, or one of any other
        // type, returns null without reading. If the stored value has a different type, the
        // SharedPreferences getter throws ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
        } else if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        } else if (defaultValue instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
        } else if (defaultValue instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        return null;
    }
}
