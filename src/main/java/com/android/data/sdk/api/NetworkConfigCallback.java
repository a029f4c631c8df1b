/*
 * Handles the CDN network config response. It parses and applies the response through
 * SdkConfigManager, caches the raw text under CDN_CONFIG for CdnConfigLoader to reuse, then
 * signals the listener. onReady is called on both the success and the failure path, even when
 * parsing or applying fails.
 */
package com.android.data.sdk.api;

import android.content.Context;

import com.android.data.sdk.utils.LogUtils;
import com.obratix.android.buvid.BuvidPrefs;

import org.json.JSONObject;

final class NetworkConfigCallback implements ConfigResponseCallback {
    private SdkConfigManager manager;
    private Context context;
    private OnReadyCallback listener;

    NetworkConfigCallback(SdkConfigManager manager, Context context, OnReadyCallback listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawConf) {
        try {
            JSONObject remoteConfig = new JSONObject(rawConf);
            manager.applyNetworkConfig(remoteConfig);
            try {
                // Reached only after parsing and applying succeeded, so unparsable text never
                // replaces the cache.
                BuvidPrefs.putPref(this.context, "CDN_CONFIG", rawConf);
            } catch (Throwable t) {
                LogUtils.printThrowable(t);
            }
        } catch (Throwable t2) {
            LogUtils.printThrowable(t2);
        }
        this.listener.onReady();
    }

    @Override
    public final void onFailure(Throwable t) {
        // Only the message is logged and nothing is applied here before the listener is released.
        LogUtils.d("Requesting network config fail, due to " + t.getMessage());
        this.listener.onReady();
    }
}
