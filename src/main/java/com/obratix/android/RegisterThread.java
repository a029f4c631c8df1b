/*
 * Registers an account on a worker thread, checking connectivity first. Offline, the network error
 * dialog ends the call with error 2002 on the same listener. Online, result 1 passes the whole raw
 * reply to onSuccess under the key result, other results become onFailed with the server's error,
 * and a null, empty or unparsable reply becomes onError 2001.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.account.AccountSession;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    RegisterThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (AccountSession.isConnectingToInternet(sdk.activity)) {
            String response = new LoginResultHelper(sdk.activity).requestRegister();
            if (null != response && !response.equalsIgnoreCase("")) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (1 == json.getInt("result")) {
                        Bundle b = new Bundle();
                        // The raw JSON text is stored, not the parsed number, so callers must
                        // parse it again to read its fields.
                        b.putString("result", response);
                        listener.onSuccess(b);
                    } else {
                        listener.onFailed(new ObraTixError(json.getInt("error_code"),
                                json.getString("error_msg")));
                    }
                } catch (JSONException e) {
                    LogUtils.printExceptionStackTrace(e);
                    listener.onError(new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
                }
            } else {
                listener.onError(new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
            }
        } else {
            // The listener goes to the dialog unchanged, and both OK and cancel report 2002 to it.
            sdk.showNetworkError(listener);
        }
    }

}
