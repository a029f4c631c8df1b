/*
 * Performs an account login through AccountApi.login with the Bundle's credentials, the existing
 * uid and access key, and an optional serialized CaptchModel. It then reads the raw answer twice:
 * once for the captcha flag and once to build the session.
 */
package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.repository.AccountApi;

import org.apache.http.HttpException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Account login {"username", "pwd", "uid", "access_key", "captchModel"}; success: "auth" and
 * "need_captch".
 */
public class BindAccountTask extends AccountTask {

    public BindAccountTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        JSONObject answer = AccountApi.login(context, args.getString("username"), args.getString("pwd"),
                args.getString("uid"), args.getString("access_key"),
                (CaptchModel) args.getSerializable("captchModel"));
        // Defaults to "0" when absent, the same default the failure bundle uses.
        result.putString("need_captch", answer.optString("need_captch", "0"));
        result.putParcelable("auth", AccountApi.parseAuth(answer));
    }
}
