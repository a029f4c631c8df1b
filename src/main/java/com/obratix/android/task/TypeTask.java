/*
 * Requests the web-captcha configuration for one captcha type and returns it in the result bundle.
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
 * Web-captcha configuration for {"type"}; success: "captchResult" (ConfigModel).
 */
public class TypeTask extends AccountTask {

    public TypeTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        // getInt gives 0 when "type" is absent, so a missing argument asks for type 0 instead of
        // failing; readers must use the key "captchResult" as spelled.
        result.putParcelable("captchResult", AccountApi.getCaptchaConfig(context, args.getInt("type")));
    }
}
