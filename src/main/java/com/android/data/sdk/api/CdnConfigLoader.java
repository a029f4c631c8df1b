/*
 * Runnable that applies the network config last stored under CDN_CONFIG. requestNetworkConfig runs
 * it on a background thread, alongside the fresh request. A missing or unparsable entry is only
 * logged.
 */
package com.android.data.sdk.api;

import android.content.Context;

import com.android.data.sdk.utils.LogUtils;
import com.obratix.android.buvid.BuvidPrefs;

import org.json.JSONObject;

final class CdnConfigLoader implements Runnable {
    private SdkConfigManager manager;
    private Context context;

    CdnConfigLoader(SdkConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String stored = (String) BuvidPrefs.getPref(this.context, "CDN_CONFIG", "");
            manager.applyNetworkConfig(new JSONObject(stored));
        } catch (Throwable t) {
            LogUtils.d("No network config!");
        }
    }
}
