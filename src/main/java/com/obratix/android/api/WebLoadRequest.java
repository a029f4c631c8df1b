/*
 * Sends a WebView load report from a WebLoadTask to a host URL chosen by DomainSwitchRequest, as a
 * "webload" action built from the reporter's shared params map.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

/**
 * WebView加载统计请求(域名切换容错)
 */
class WebLoadRequest extends DomainSwitchRequest {

    final WebLoadTask task;

    WebLoadRequest(WebLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public Object execute(String url) throws IOException, HttpException {
        return sendWebLoad(url);
    }

    public Void sendWebLoad(String url) throws IOException, HttpException {
        Uri.Builder b = Uri.parse(url).buildUpon();
        // A null or empty type, URL or message is written as "", so every key is present in the
        // query. code becomes its decimal text, so 404 gives "404". The entries stay in the
        // reporter's map after the call.
        task.reporter.params.put("web_type", TextUtils.isEmpty(task.webType) ? "" : task.webType);
        task.reporter.params.put("web_url", TextUtils.isEmpty(task.webUrl) ? "" : task.webUrl);
        task.reporter.params.put("code", task.code + "");
        task.reporter.params.put("message", TextUtils.isEmpty(task.message) ? "" : task.message);
        task.reporter.params.put("actionname", "webload");
        CollectApi.appendParams(task.reporter.params, b);
        // Any IOException or HttpException from the send reaches the host walk, which then moves
        // to the next host.
        HttpGet get = HttpDNSConfig.queryCacheGet(b.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(task.reporter.context, get);
        return null;
    }
}
