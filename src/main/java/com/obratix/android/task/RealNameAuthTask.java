/*
 * Submits the user's real name and ID card number for one uid through the account API; nothing is
 * put into the result bundle.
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
 * Real-name submission {"uid", "real_name", "id_card"}.
 */
public class RealNameAuthTask extends AccountTask {

    public RealNameAuthTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        // Any return value of realNameAuth is dropped, so this call can report a problem only by
        // throwing.
        AccountApi.realNameAuth(context, args.getString("uid"), args.getString("real_name"),
                args.getString("id_card"));
    }
}
