package com.obratix.android.api;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Sends one error message through ErrorLogRequest over the collect host list.
 */
class ErrorLogTask implements Runnable {

    final CollectApi reporter;
    final String errorLog;

    /**
     * errMsg becomes the "error_log" param.
     */
    ErrorLogTask(CollectApi api, String errMsg) {
        reporter = api;
        errorLog = errMsg;
    }

    @Override
    public void run() {
        DomainSwitchRequest req = new ErrorLogRequest(this);
        try {
            req.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_errorLog", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            // On failure, the reporter's own context and params go to cacheParams. These
            // include any entries the request already put there.
            reporter.cacheParams(reporter.context, reporter.params);
        }
    }
}
