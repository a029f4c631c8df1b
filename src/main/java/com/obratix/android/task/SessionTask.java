/*
 * Fetches the server's RSA key through the account API and hands the object it gets back to the
 * caller in the result bundle.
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
 * The server's RSA key; success: "rsaauth" (ObraTixAuth with mRsa).
 */
public class SessionTask extends AccountTask {

    public SessionTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        // getRsa must return a Parcelable for putParcelable; readers of the result have to use the
        // key "rsaauth" exactly.
        result.putParcelable("rsaauth", AccountApi.getRsa(context));
    }
}
