/*
 * Sends one pay report as an HTTP GET. DomainSwitchRequest calls execute with a host URL. sendPay
 * writes the task's order fields, result, code, message, pay method, origin code and message,
 * order sign and actionname "pay" into the owning CollectApi's shared params. It appends that map
 * to the URL and runs it through HttpManager, discarding the response. Network exceptions
 * propagate so the caller can move to another host.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

class PayInfocRequest extends DomainSwitchRequest {
    final PayInfocTask task;

    PayInfocRequest(final PayInfocTask task) {
        super();
        this.task = task;
    }

    @Override
    public Object execute(final String url) throws IOException, HttpException {
        return this.sendPay(url);
    }

    public Void sendPay(final String url) throws IOException, HttpException {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // Concatenation with "" gives decimal text for ints and "null" for a null String;
        // outTradeNo, subject and orderSign are stored without it.
        this.task.api.params.put("res", "" + this.task.result);
        this.task.api.params.put("total_fee", "" + this.task.totalFee);
        this.task.api.params.put("recharge_order_no", "" + this.task.rechargeOrderNo);
        this.task.api.params.put("out_trade_no", this.task.outTradeNo);
        this.task.api.params.put("subject", this.task.subject);
        this.task.api.params.put("game_money", "" + this.task.gameMoney);
        this.task.api.params.put("code", "" + this.task.code);
        // message, pay_method, originCode and originMessage each fall back to "" when null or
        // empty.
        this.task.api.params.put("message", TextUtils.isEmpty(this.task.message) ? "" : this.task.message);
        this.task.api.params.put("pay_method", TextUtils.isEmpty(this.task.payMethod) ? "" : this.task.payMethod);
        this.task.api.params.put("originCode", TextUtils.isEmpty(this.task.originCode) ? "" : this.task.originCode);
        this.task.api.params.put("originMessage", TextUtils.isEmpty(this.task.originMessage) ? "" : this.task.originMessage);
        this.task.api.params.put("order_sign", this.task.orderSign);
        this.task.api.params.put("actionname", "pay");
        // Everything written above stays in api.params after the call, and the task caches that
        // same map on failure.
        CollectApi.appendParams(this.task.api.params, builder);
        // A trailing "&" is added to the URL before queryCacheGet.
        final HttpGet get = HttpDNSConfig.queryCacheGet(builder.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(this.task.api.context, get);
        return null;
    }
}
