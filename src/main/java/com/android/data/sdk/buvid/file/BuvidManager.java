/*
 * Builds and caches a process-wide device ID. generateBuvid picks a source in order: a valid
 * device key (prefix XY), else a valid Android ID (XX), else a random UUID (XW). It hashes the
 * first two with md5 and puts three sampled characters of the hex before it. getBuvid returns the
 * cached value; when that is empty it runs a BuvidLoader on the caller's thread, which upper-cases
 * and stores the result under the class lock, and then reads it back.
 */
package com.android.data.sdk.buvid.file;

import android.content.Context;
import android.text.TextUtils;

import com.android.data.sdk.api.SdkConfigManager;
import com.android.data.sdk.utils.DeviceIdProvider;

import java.util.UUID;

/**
 * 设备ID管理类
 */
public final class BuvidManager {
    /**
     * Stays empty until the first getBuvid; in this code it is read and written while holding the
     * BuvidManager class lock.
     */
    String buvid = "";

    private BuvidManager() {

    }

    /**
     * 供InstanceHolder创建单例
     */
    BuvidManager(byte unused) {
        this();
    }

    public static final BuvidManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 取第2、12、22位字符作为特征采样，位数不足时为"000"
     */
    private static String sampleChars(String str) {
        String sample = "000";
        try {
            // For hex "0123456789abcdef0123456789abcdef" this takes indexes 2, 12 and 22, giving
            // "2c6", so a device-key result starts "XY2c6".
            sample = "" + str.charAt(2) + str.charAt(12) + str.charAt(22);
        } catch (IndexOutOfBoundsException ignored) {
        }
        return sample;
    }

    /**
     * 依次按设备key、Android ID或随机UUID生成设备编号
     */
    public static String generateBuvid(Context context) {
        String udid;
        String deviceKey = DeviceIdProvider.getDeviceKey(context);
        if (TextUtils.isEmpty(deviceKey) || !DeviceIdProvider.isValidDeviceKey(deviceKey)) {//未取得设备key
            String androidid = SdkConfigManager.getAndroidId(context);
            if (!TextUtils.isEmpty(androidid) && DeviceIdProvider.isValidAndroidId(androidid)) {
                String hex = SdkConfigManager.md5(androidid);
                udid = "XX" + sampleChars(hex) + hex;
            } else {
                // Removing the dashes leaves 32 hex digits; being random, this branch gives a
                // different ID on each call, so only the cached value stays stable.
                String hex = UUID.randomUUID().toString().replace("-", "");
                udid = "XW" + sampleChars(hex) + hex;
            }
        } else {
            String hex = SdkConfigManager.md5(deviceKey);
            udid = "XY" + sampleChars(hex) + hex;
        }
        return udid;
    }

    /**
     * 获取缓存的Buvid，为空时先生成
     */
    public final String getBuvid(Context context) {
        String cachedBuvid;
        synchronized (BuvidManager.class) {
            // Copies the field under the lock, so the generation check below does not race with a
            // concurrent store.
            cachedBuvid = TextUtils.isEmpty(buvid) ? "" : buvid;
        }

        if (TextUtils.isEmpty(cachedBuvid)) {
            // Generated on the caller's thread, so the read below finds it and the first run stores it.
            new BuvidLoader(this, context).run();
            synchronized (BuvidManager.class) {
                // Reads back the value the loader stored, already upper-cased.
                cachedBuvid = buvid;
            }
        }

        return cachedBuvid;
    }
}
