/*
 * Sends one login report as an HTTP GET. DomainSwitchRequest calls execute with a host URL.
 * sendLogin adds result, code, message and actionname "login" to the reporter's shared params and
 * appends the whole map as query parameters. It runs the request through HttpManager, ignores the
 * response, and lets network exceptions reach the host-retry logic.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

class LoginInfocRequest extends DomainSwitchRequest {
    final LoginInfocTask holder;

    LoginInfocRequest(final LoginInfocTask holder) {
        super();
        this.holder = holder;
    }

    @Override
    public Object execute(final String url) throws IOException, HttpException {
        return this.sendLogin(url);
    }

    public Void sendLogin(final String url) throws IOException, HttpException {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // Ints become decimal strings through concatenation with "".
        this.holder.reporter.params.put("res", "" + this.holder.result);
        this.holder.reporter.params.put("code", "" + this.holder.code);
        // A null or empty message is sent as "".
        this.holder.reporter.params.put("message", TextUtils.isEmpty(this.holder.message) ? "" : this.holder.message);
        this.holder.reporter.params.put("actionname", "login");
        CollectApi.appendParams(this.holder.reporter.params, builder);
        // A trailing "&" is added to the URL before it goes to queryCacheGet.
        final HttpGet get = HttpDNSConfig.queryCacheGet(builder.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(this.holder.reporter.context, get);
        return null;
    }
}
