/*
 * Sends the session stored under "auth" to the authenticate endpoint through AccountTask. Success
 * adds no keys, and a rejection arrives as an error-code bundle. A missing "auth" fails with a
 * NullPointerException inside authenticate, which AccountTask reports as a local error.
 */
package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;

import org.apache.http.HttpException;

import java.io.IOException;

/**
 * Confirms the session {"auth"} with the server.
 */
public class AuthTask extends AccountTask {

    public AuthTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        AccountApi.authenticate(context, (ObraTixAuth) args.getParcelable("auth"));
    }
}
