/*
 * Runnable that sends one collect event through CollectRequest, walking the collect host list from
 * index 0.
 */
package com.obratix.android.api;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpException;

class InfocLoadTask implements Runnable {

    final CollectApi reporter;
    final Map params;
    final Context context;

    InfocLoadTask(CollectApi api, Map req, Context ctx) {
        reporter = api;
        params = req;
        context = ctx;
    }

    @Override
    public void run() {
        DomainSwitchRequest req = new CollectRequest(this);
        try {
            // The key "gameInfoc_load" maps to the "gameInfoc" host type, and this walk tries each
            // host in turn without probing.
            req.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_load", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            // Any failure that survives host switching hands the same params and context to
            // cacheParams.
            reporter.cacheParams(context, params);
        }
    }
}
