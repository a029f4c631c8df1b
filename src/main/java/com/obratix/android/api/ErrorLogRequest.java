/*
 * Sends the error text held by an ErrorLogTask to one host URL chosen by DomainSwitchRequest, as
 * an "error_log" action built from the reporter's shared params map.
 */
package com.obratix.android.api;

import android.net.Uri;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

/**
 * 错误日志上报请求(域名切换容错)
 */
class ErrorLogRequest extends DomainSwitchRequest {

    final ErrorLogTask task;

    ErrorLogRequest(ErrorLogTask logTask) {
        task = logTask;
    }

    @Override
    public Object execute(String url) throws IOException, HttpException {
        return sendErrorLog(url);
    }

    public Void sendErrorLog(String url) throws IOException, HttpException {
        Uri.Builder b = Uri.parse(url).buildUpon();
        // Both entries are written into the reporter's own params map on every attempt, so each
        // host gets the same query and the entries stay in the map afterwards. A trailing '&'
        // follows the query.
        task.reporter.params.put("error_log", task.errorLog);
        task.reporter.params.put("actionname", "error_log");
        CollectApi.appendParams(task.reporter.params, b);
        HttpGet get = HttpDNSConfig.queryCacheGet(b.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(task.reporter.context, get);
        return null;
    }
}
