/*
 * Carries one registration report to a background thread. run wraps the task in a RegInfocRequest
 * and tries the hosts from CollectApi.hostConfig from index 0 under the "gameInfoc_reg" key. On
 * failure it logs and passes api.params to cacheParams.
 */
package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class RegInfocTask implements Runnable {
    final int result;
    final int code;
    final String message;
    final CollectApi api;

    RegInfocTask(final CollectApi api, final int res, final int code, final String message) {
        super();
        this.api = api;
        this.result = res;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        final DomainSwitchRequest request = new RegInfocRequest(this);
        try {
            request.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_reg", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            this.api.cacheParams(this.api.context, this.api.params);
        }
    }
}
