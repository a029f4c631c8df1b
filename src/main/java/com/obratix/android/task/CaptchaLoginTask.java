/*
 * Registers a new user name through AccountApi.register rather than logging in, passing the typed
 * image captcha. The server's new uid comes back as text under "result", and an answer without a
 * uid gives an empty string.
 */
package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;

import org.apache.http.HttpException;

import java.io.IOException;

/**
 * User-name registration {"username", "captcha", "password"}; success: "result" = the new uid.
 */
public class CaptchaLoginTask extends AccountTask {

    public CaptchaLoginTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        result.putString("result", AccountApi.register(context, args.getString("username"),
                args.getString("password"), args.getString("captcha")));
    }
}
