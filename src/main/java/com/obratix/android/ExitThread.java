/*
 * Asks the server for an exit on a worker thread and calls onExit only when the response parses
 * and its result is 0. An empty response, any other result or a parse error leaves the listener
 * uncalled.
 */
package com.obratix.android;

import android.text.TextUtils;

import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONObject;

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

        String response = new LoginResultHelper(sdk.activity).requestExit();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("result") == 0) {
                    listener.onExit();
                }
            } catch (Exception e) {
                // Catches any exception, including a missing result key, and only logs it.
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

}
