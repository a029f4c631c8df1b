/*
 * Fetches a target URL for the given target id on a background thread and reports it through the
 * callback. Before the first request in the process it runs the helper's preload, guarded by
 * ObraTix's static flag and lock, so concurrent runs preload only once. A response with a result
 * key succeeds, one without it fails with the server's error code and message, and an empty or
 * unparsable response is error 2001.
 */
package com.obratix.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.helper.LoginResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FreeUrlRunnable implements Runnable {
    final Activity activity;
    final String target_id;
    final String cp_extra;
    final String ts;
    final CallbackListener callback;

    FreeUrlRunnable(Activity activity, String target_id, String cp_extra, String ts, CallbackListener callback) {
        this.activity = activity;
        this.target_id = target_id;
        this.cp_extra = cp_extra;
        this.ts = ts;
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginResultHelper helper = new LoginResultHelper(activity);
        // The flag is read and set under the same lock, so a second runnable waits for the first
        // preload to finish instead of starting another.
        synchronized (ObraTix.initLock) {
            if (!ObraTix.sdkInitialized) {
                helper.preload();
                ObraTix.sdkInitialized = true;
            }
        }
        String response = helper.requestFreeUrl(target_id, cp_extra, ts);
        if (TextUtils.isEmpty(response)) {
            callback.onError(new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("result")) {
                Bundle b = new Bundle();
                // optInt and optString fall back to 0 and "" when the keys are absent.
                b.putInt("result", json.optInt("result"));
                b.putString("target_url", json.optString("target_url"));

                callback.onSuccess(b);
            } else {
                // If error_code or error_msg is missing, getInt or getString throws and the catch
                // below reports 2001 instead.
                callback.onFailed(new ObraTixError(json.getInt("error_code"), json.getString("error_msg")));
            }
        } catch (JSONException parseError) {
            callback.onError(new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
        }
    }
}
