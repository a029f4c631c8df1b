/*
 * Sends one registration report as an HTTP GET. DomainSwitchRequest calls execute with a host URL.
 * sendRegister adds result, code, message and actionname "reg" to the owning CollectApi's shared
 * params and appends the map as query parameters. It runs the request through HttpManager, ignores
 * the response, and lets network exceptions reach the host-retry logic.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

class RegInfocRequest extends DomainSwitchRequest {
    final RegInfocTask task;

    RegInfocRequest(final RegInfocTask task) {
        super();
        this.task = task;
    }

    @Override
    public Object execute(final String url) throws IOException, HttpException {
        return this.sendRegister(url);
    }

    public Void sendRegister(final String url) throws IOException, HttpException {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // Ints become decimal strings through concatenation with "".
        this.task.api.params.put("res", "" + this.task.result);
        this.task.api.params.put("code", "" + this.task.code);
        // A null or empty message is sent as "".
        this.task.api.params.put("message", TextUtils.isEmpty(this.task.message) ? "" : this.task.message);
        this.task.api.params.put("actionname", "reg");
        CollectApi.appendParams(this.task.api.params, builder);
        // A trailing "&" is added to the URL before queryCacheGet.
        final HttpGet get = HttpDNSConfig.queryCacheGet(builder.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(this.task.api.context, get);
        return null;
    }
}
