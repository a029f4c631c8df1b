/*
 * Retries account activation in the background, sleeping one minute before each of at most five
 * calls to AccountApi.activate and stopping after the first call that returns without throwing.
 */
package com.obratix.android.api;

import android.content.Context;
import android.os.SystemClock;

import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class ActivateRetryThread extends Thread {
    private Context context;
    /**
     * One minute in milliseconds: 1 * 60 * 1000 = 60000.
     */
    private long retryDelay = 1 * 60 * 1000;

    public ActivateRetryThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        int count = 0;
        // count grows only on a caught failure, so five failures end the thread after about five
        // minutes of sleeping.
        while (count < 5) {
            try {
                SystemClock.sleep(retryDelay);
                AccountApi.activate(context);
                break;
            } catch (ObraTixExceptionCode | HttpException | IOException e) {
                count++;
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }
}
