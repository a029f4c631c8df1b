/*
 * Sends one report for an external payment as an HTTP GET. DomainSwitchRequest calls execute with
 * a host URL. sendExternalPay writes the task's payment fields and actionname "pay" into the
 * shared params map of the owning CollectApi. It appends that map to the URL as query parameters
 * and runs the request through HttpManager, discarding the response string. IOException and
 * HttpException propagate to the host-retry caller.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

class ExternalPayInfocRequest extends DomainSwitchRequest {
    final ExternalPayInfocTask task;

    ExternalPayInfocRequest(final ExternalPayInfocTask task) {
        super();
        this.task = task;
    }

    @Override
    public Object execute(final String url) throws IOException, HttpException {
        return this.sendExternalPay(url);
    }

    public Void sendExternalPay(final String url) throws IOException, HttpException {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // Concatenating with "" turns ints into decimal text and a null String into "null";
        // outTradeNo, subject and externalUid are stored without that conversion.
        this.task.api.params.put("res", "" + this.task.result);
        this.task.api.params.put("total_fee", "" + this.task.totalFee);
        this.task.api.params.put("recharge_order_no", "" + this.task.rechargeOrderNo);
        this.task.api.params.put("out_trade_no", this.task.outTradeNo);
        this.task.api.params.put("subject", this.task.subject);
        this.task.api.params.put("game_money", "" + this.task.gameMoney);
        this.task.api.params.put("code", "" + this.task.code);
        // A null or empty message is sent as "".
        this.task.api.params.put("message", TextUtils.isEmpty(this.task.message) ? "" : this.task.message);
        this.task.api.params.put("external_uid", this.task.externalUid);
        this.task.api.params.put("actionname", "pay");
        // The fields go into api.params itself, not a copy, so they remain in that map afterwards;
        // the task's failure path caches this same map.
        CollectApi.appendParams(this.task.api.params, builder);
        // The built URL gets a trailing "&" before being passed to queryCacheGet.
        final HttpGet get = HttpDNSConfig.queryCacheGet(builder.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(this.task.api.context, get);
        return null;
    }
}
