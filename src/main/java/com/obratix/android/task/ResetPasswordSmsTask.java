package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;

/**
 * Sends an SMS code to {"tel", "country_id"}: for a password reset when "reset_pwd" is "1", else
 * for a registration; "captcha" is the typed image captcha.
 */
public class ResetPasswordSmsTask extends AccountTask {

    public ResetPasswordSmsTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode {
        String scene = "1".equals(args.getString("reset_pwd")) ? "reset" : "register";
        AccountApi.sendSmsCode(context, args.getString("tel"), args.getString("country_id"), scene,
                args.getString("captcha"), "");
    }
}
