package com.obratix.android;

import android.text.TextUtils;

import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONObject;

/**
 * onExit fires only when the server returns result 0. An empty response, any other result or a
 * parse error gives no callback at all.
 */
class ExitThread extends Thread {
    final ObraTix sdk;
    final ExitCallbackListener listener;

    ExitThread(ObraTix sdk, ExitCallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Each worker thread overwrites the shared lastResponse and lastJson.
        sdk.lastResponse = new LoginResultHelper(sdk.activity).requestExit();
        if (!TextUtils.isEmpty(sdk.lastResponse)) {
            try {
                sdk.lastJson = new JSONObject(sdk.lastResponse);
                if (sdk.lastJson.getInt("result") == 0) {
                    listener.onExit();
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

}
