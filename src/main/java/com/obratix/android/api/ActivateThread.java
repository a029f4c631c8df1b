/*
 * Sends the collect activation while the "collectApi_activate" preference is still empty, trying
 * AccountApi.collectActivate up to three times. It writes "activate" there on success, so a later
 * run with the flag set skips the loop entirely. It reads CollectApiManager.appContext, which
 * CollectApiManager.init sets before starting this thread.
 */
package com.obratix.android.api;

import android.text.TextUtils;

import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.PreferenceCache;

import java.io.IOException;

import org.apache.http.HttpException;

final class ActivateThread extends Thread {
    @Override
    public void run() {
        int retry_count = 0;
        while (retry_count < 3 && TextUtils.isEmpty(PreferenceCache.getString(CollectApiManager.appContext, "collectApi_activate"))) {
            try {
                AccountApi.collectActivate(CollectApiManager.appContext);
                // Written only after collectActivate returns normally; a throw skips both this
                // write and the break.
                PreferenceCache.putString(CollectApiManager.appContext, "collectApi_activate", "activate");
                break;
            }catch (ObraTixExceptionCode code){
                LogUtils.printExceptionStackTrace(code);
            }catch (HttpException |IOException e) {
                LogUtils.printExceptionStackTrace(e);
            }
            // Reached only after a caught failure, since success breaks first, so every failed
            // attempt also sends reportActivate through a fresh CollectApi before counting the
            // retry.
            new CollectApi(CollectApiManager.appContext).reportActivate();
            retry_count++;
        }
    }
}
