/*
 * Receives the business config response. On code 0 it applies the response through
 * SdkConfigManager, which notifies the caller's callback with source 0, then stores the raw text
 * under BUSINESS_CONFIG. A non-zero code, a parse error or a transport failure falls back to the
 * stored copy, applied with source 1. If that also fails, the caller's onFailure receives the
 * error.
 */
package com.android.data.sdk.api;

import android.content.Context;

import com.android.data.sdk.utils.LogUtils;
import com.obratix.android.buvid.BuvidPrefs;

import org.json.JSONObject;

final class BusinessConfigCallback implements ConfigResponseCallback {
    private SdkConfigManager manager;
    private ConfigResponseCallback callback;
    private Context context;

    BusinessConfigCallback(SdkConfigManager manager, ConfigResponseCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject remote = new JSONObject(response);
            // optInt with default -1 treats a missing code as a failure.
            if (remote.optInt("code", -1) == 0) {
                manager.applyConfigAndNotify(remote, this.callback, 0);
                // The cache write has its own try, so a storage error does not turn an already
                // applied config into the fallback path.
                try {
                    BuvidPrefs.putPref(this.context, "BUSINESS_CONFIG", response);
                } catch (Throwable t) {
                    LogUtils.printThrowable(t);
                }
            } else {
                // 返回码非 0 时同样使用本地缓存的配置
                onFailure(new Exception(response));
            }
        } catch (Exception e) {
            // 解析失败时使用本地缓存的配置
            try {
                // When nothing was stored, the default is empty text, which JSONObject cannot
                // parse, so the caller's onFailure runs.
                String cache = (String) BuvidPrefs.getPref(this.context, "BUSINESS_CONFIG", "");
                manager.applyConfigAndNotify(new JSONObject(cache), this.callback, 1);
            } catch (Throwable t) {
                this.callback.onFailure(t);
            }
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        try {
            String cache = (String) BuvidPrefs.getPref(this.context, "BUSINESS_CONFIG", "");
            manager.applyConfigAndNotify(new JSONObject(cache), this.callback, 1);
        } catch (Throwable t2) {
            this.callback.onFailure(t2);
        }
    }
}
