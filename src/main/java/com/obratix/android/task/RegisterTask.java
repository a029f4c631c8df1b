/*
 * Registers a new account by phone number with five form values taken from args and stores what
 * the API returns under "request".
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
 * Phone registration {"tel", "country_id", "nickname", "captcha", "password"}; success:
 * "request" = the new uid.
 */
public class RegisterTask extends AccountTask {

    public RegisterTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        // The five arguments are all Strings passed by position (tel, country_id, nickname,
        // captcha, password), so a swapped pair would still compile; a missing key passes null.
        result.putString("request", AccountApi.registerByPhone(context, args.getString("tel"),
                args.getString("country_id"), args.getString("nickname"), args.getString("captcha"),
                args.getString("password")));
    }
}
