/*
 * Reflection and parameter helpers for the data SDK, reached through one lazily built instance.
 * checkIntegrity lists the required game parameters that are empty. copyParentObject and
 * params2BodyMap walk a class chain field by field, and params2BodyMap turns a report model into
 * the form map that is sent. readApplicationMeta reads one manifest meta-data value.
 */
package com.android.data.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.android.data.sdk.domain.model.DataUpModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class CommonTools {
    private static volatile CommonTools instance;

    private CommonTools() {
    }

    public static CommonTools getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (CommonTools.class) {
                if (instance == null) {
                    instance = new CommonTools();
                }
            }
        }
        return instance;
    }

    /**
     * 检查游戏参数是否完整, "" 表示完整, 否则为缺少的参数说明
     */
    public String checkIntegrity(DataParamsModel params) {
        if (params == null) {
            return "data params is null";
        }
        StringBuilder missing = new StringBuilder();
        appendIfEmpty(missing, "merchant_id", params.getMerchant_id());
        appendIfEmpty(missing, "app_id", params.getApp_id());
        appendIfEmpty(missing, "server_id", params.getServer_id());
        appendIfEmpty(missing, "uid", params.getUid());
        // Names are added in a fixed order, so an empty merchant_id and uid give "data params
        // missing: merchant_id uid".
        return missing.length() == 0 ? "" : "data params missing:" + missing;
    }

    private static void appendIfEmpty(StringBuilder missing, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            missing.append(' ').append(name);
        }
    }

    /**
     * 将 src 的字段 (含父类字段) 复制到 dest 的同名字段, dest 须为声明这些字段的类或其子类
     */
    public void copyParentObject(Object dest, Object src) {
        // Walks from src's runtime class up to, but not including, Object.
        for (Class c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Skips levels that dest is not an instance of, so for a DataUpModel src and a
            // DataParamsModel dest only the fields of DataParamsModel and its superclasses are
            // copied.
            if (!c.isInstance(dest)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                // Static fields and compiler-added synthetic fields are never copied.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Copies the field's value as it is, with no deep copy of objects.
                    field.set(dest, field.get(src));
                } catch (IllegalAccessException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }
    }

    /**
     * 字段名 -> 字段值 (含 appkey), 值为 null 的字段不放入
     */
    public HashMap params2BodyMap(DataUpModel model) {
        HashMap<String, Object> map = new HashMap<>();
        // Subclass fields are visited first, so if a superclass declares the same name, its value
        // overwrites the earlier entry.
        for (Class c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        // Values are stored as strings, so an int field 0 is sent as "0" and
                        // primitives are always present.
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }
        return map;
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data, 没有时为 null
     */
    public Object readApplicationMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The value keeps the type the manifest gave it, such as an Integer for a numeric
            // value, so callers must check before casting.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }
    }
}
