/*
 * Sends one payment report as an HTTP GET. DomainSwitchRequest calls execute with a host URL.
 * sendPayment writes the task's order fields, result, code, messages, origin code, payment id and
 * actionname "pay" into the owning CollectApi's shared params. It appends them as query parameters
 * and runs the request through HttpManager, discarding the response. Network exceptions propagate
 * to the host-retry caller.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpManager;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

class PaymentInfocRequest extends DomainSwitchRequest {
    final PaymentInfocTask task;

    PaymentInfocRequest(final PaymentInfocTask task) {
        super();
        this.task = task;
    }

    @Override
    public Object execute(final String url) throws IOException, HttpException {
        return this.sendPayment(url);
    }

    public Void sendPayment(final String url) throws IOException, HttpException {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // Concatenation with "" gives decimal text for ints and "null" for a null String;
        // outTradeNo, subject and payment_id are stored without it.
        this.task.api.params.put("res", "" + this.task.result);
        this.task.api.params.put("total_fee", "" + this.task.totalFee);
        this.task.api.params.put("recharge_order_no", "" + this.task.rechargeOrderNo);
        this.task.api.params.put("out_trade_no", this.task.outTradeNo);
        this.task.api.params.put("subject", this.task.subject);
        this.task.api.params.put("game_money", "" + this.task.gameMoney);
        this.task.api.params.put("code", "" + this.task.code);
        // message, originMessage and originCode fall back to "" when null or empty.
        this.task.api.params.put("message", TextUtils.isEmpty(this.task.message) ? "" : this.task.message);
        this.task.api.params.put("originMessage", TextUtils.isEmpty(this.task.originMessage) ? "" : this.task.originMessage);
        this.task.api.params.put("originCode", TextUtils.isEmpty(this.task.originCode) ? "" : this.task.originCode);
        this.task.api.params.put("actionname", "pay");
        this.task.api.params.put("payment_id", this.task.paymentId);
        CollectApi.appendParams(this.task.api.params, builder);
        // Unlike the other report requests here, this builds a plain HttpGet with no trailing "&"
        // and does not go through HttpDNSConfig.queryCacheGet.
        final HttpGet get = new HttpGet(builder.build().toString());
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(this.task.api.context, get);
        return null;
    }
}
