package com.android.data.sdk.api;

import android.content.Context;

import com.android.data.sdk.utils.LogUtils;
import com.android.data.sdk.utils.PrefsUtils;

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
            String stored = (String) PrefsUtils.get(this.context, "CDN_CONFIG", "");
            manager.applyNetworkConfig(new JSONObject(stored));
        } catch (Throwable t) {
            LogUtils.d("No network config!");
        }
    }
}
