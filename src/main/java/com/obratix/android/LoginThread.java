/*
 * Performs login on a worker thread and turns the server's JSON reply into callbacks, which run on
 * that worker thread. Result 1 yields a Bundle of account fields through onSuccess, and -2 goes to
 * the SDK's exit listener instead. Any other result becomes onFailed with the server's error code
 * and message, and a missing, empty or unparsable reply becomes onError 2001.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    LoginThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        String response = new LoginResultHelper(sdk.activity).requestLogin();
        if (null != response && !response.equalsIgnoreCase("")) {
            try {
                JSONObject json = new JSONObject(response);
                // getInt throws when result is absent, which lands in the catch as error 2001.
                int result = json.getInt("result");
                if (1 == result) {
                    Bundle b = new Bundle();
                    b.putInt("result", 1);
                    b.putString("uid", json.optString("uid"));
                    // username and nickname are both filled from the server's nickname field, and
                    // any missing field becomes "".
                    b.putString("username", json.optString("nickname"));
                    b.putString("nickname", json.optString("nickname"));
                    b.putString("access_token", json.optString("access_token"));
                    b.putString("expire_times", json.optString("expire_times"));
                    b.putString("refresh_token", json.optString("refresh_token"));

                    listener.onSuccess(b);
                } else if (result == -2) {
                    // The login listener gets no callback on this path, so without an exit
                    // listener the login simply ends silently.
                    if (sdk.mExitListener != null) {
                        sdk.mExitListener.onExit();
                    }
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
    }


}
