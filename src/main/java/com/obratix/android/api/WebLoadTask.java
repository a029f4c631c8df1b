/*
 * Runnable that holds one WebView load result (page type, URL, code and message) for
 * WebLoadRequest and sends it over the collect host list.
 */
package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class WebLoadTask implements Runnable {

    final CollectApi reporter;
    final String webType;
    final String webUrl;
    final int code;
    final String message;

    WebLoadTask(CollectApi api, String type, String url, int errCode, String msg) {
        reporter = api;
        webType = type;
        webUrl = url;
        code = errCode;
        message = msg;
    }

    @Override
    public void run() {
        DomainSwitchRequest req = new WebLoadRequest(this);
        try {
            // Starts at index 0 with retryCount 0. "gameInfoc_webload" maps to the "gameInfoc"
            // host type, and each host is tried in order without probing.
            req.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_webload", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            // The failure is logged first, then the reporter's params, including any webload
            // entries already written, go to cacheParams.
            LogUtils.printExceptionStackTrace(e);
            reporter.cacheParams(reporter.context, reporter.params);
        }
    }
}
