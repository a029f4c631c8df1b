/*
 * Logs out on a worker thread. A reply with result 1 gives onSuccess with a fixed success tip, and
 * any other result gives onFailed with the server's error code and message. A null, empty or
 * unparsable reply gives onError 2001.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    LogoutThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        String response = new LoginResultHelper(sdk.activity).requestLogout();
        if (null != response && !response.equalsIgnoreCase("")) {
            try {
                JSONObject json = new JSONObject(response);
                if (1 == json.getInt("result")) {
                    Bundle b = new Bundle();
                    b.putInt("result", 1);
                    // The tip is the only payload; nothing from the server's reply is passed on.
                    b.putString("tips", "注销成功");
                    listener.onSuccess(b);
                } else {
                    // A missing error_code or error_msg throws JSONException and is reported as
                    // 2001.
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
