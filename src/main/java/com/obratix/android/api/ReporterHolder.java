package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Sends the activate report of reporter over the collect hosts; caches its params when no host
 * takes it.
 */
class ReporterHolder implements Runnable {
    final CollectApi reporter;

    ReporterHolder(CollectApi reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        DomainSwitchRequest req = new ActivateRequest(this);
        try {
            req.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_activate", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            reporter.cacheParams(reporter.context, reporter.params);
        }
    }
}
