/*
 * Sends a phone bind through AccountApi.bindTel on AccountTask's worker thread. Success puts
 * nothing into the result bundle, while a rejected SMS code or password reaches the listener as an
 * error-code bundle. Missing arguments are posted as empty fields.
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
 * Binds a phone {"tel", "country_id", "captcha" (SMS code)} to the account of {"access_key"},
 * confirmed by {"pwd"}.
 */
public class BindTelTask extends AccountTask {

    public BindTelTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        AccountApi.bindTel(context, args.getString("tel"), args.getString("country_id"),
                args.getString("captcha"), args.getString("access_key"), args.getString("pwd"));
    }
}
