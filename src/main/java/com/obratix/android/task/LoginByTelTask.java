/*
 * Resets the password of the account bound to a phone number through AccountApi.resetPassword,
 * with the SMS code as proof. That call returns nothing, so this task adds its own success flag.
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
 * Password reset {"tel", "country_id", "password", "captcha" (SMS code)}; success: "result" true.
 */
public class LoginByTelTask extends AccountTask {

    public LoginByTelTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        AccountApi.resetPassword(context, args.getString("tel"), args.getString("country_id"),
                args.getString("password"), args.getString("captcha"));
        // Set only after resetPassword returns, because an error answer throws before this line.
        result.putBoolean("result", true);
    }
}
