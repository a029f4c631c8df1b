/*
 * Runs AccountApi.activateAccount on AccountTask's worker thread with the Bundle's access token
 * and activation code. The returned session carries only the access key and the activation flag,
 * which is false when the answer lacks "activated". Missing arguments are posted as empty fields.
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
 * Activates the account of {"access_token"} with {"activation"}; success: "auth" (mActivate).
 */
public class ActivateTokenTask extends AccountTask {

    public ActivateTokenTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        result.putParcelable("auth", AccountApi.activateAccount(context,
                args.getString("access_token"), args.getString("activation")));
    }
}
