package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Carries a login result, its code and a message for LoginInfocRequest, and runs it over the
 * collect host list.
 */
class LoginInfocTask implements Runnable {

    final CollectApi reporter;
    final int result;
    final int code;
    final String message;

    LoginInfocTask(CollectApi api, int res, int errCode, String msg) {
        reporter = api;
        result = res;
        code = errCode;
        message = msg;
    }

    @Override
    public void run() {
        DomainSwitchRequest req = new LoginInfocRequest(this);
        try {
            // "gameInfoc_login" resolves to the "gameInfoc" host group. Sending starts at index 0
            // with no config retry used.
            req.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_login", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            // The failure is logged first, then the reporter's context and params go to
            // cacheParams.
            LogUtils.printExceptionStackTrace(e);
            reporter.cacheParams(reporter.context, reporter.params);
        }
    }
}
