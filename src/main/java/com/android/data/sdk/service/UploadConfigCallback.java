package com.android.data.sdk.service;

import com.android.data.sdk.api.ConfigResponseCallback;
import com.android.data.sdk.utils.LogUtils;

/**
 * The host lists of /app/time/conf are already applied when this runs; it only logs the outcome.
 */
final class UploadConfigCallback implements ConfigResponseCallback {

    @Override
    public final void onSuccess(String response) {
        LogUtils.d("business config applied");
    }

    @Override
    public final void onFailure(Throwable t) {
        LogUtils.d("Requesting business config fail, due to " + t.getMessage());
    }
}
