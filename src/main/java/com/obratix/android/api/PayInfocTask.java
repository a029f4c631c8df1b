/*
 * Carries one pay report to a background thread. run wraps the task in a PayInfocRequest and tries
 * the hosts from CollectApi.hostConfig from index 0 under the "gameInfoc_pay" key. If the request
 * throws ObraTixExceptionCode, HttpException or IOException, it logs and passes api.params to
 * cacheParams.
 */
package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class PayInfocTask implements Runnable {
    final int result;
    final String totalFee;
    final String rechargeOrderNo;
    final String outTradeNo;
    final String subject;
    final String gameMoney;
    final int code;
    final String message;
    final String payMethod;
    final String originCode;
    final String originMessage;
    final String orderSign;
    final CollectApi api;

    /**
     * Parameter mapping: res to result, gold to gameMoney, method to payMethod, native_code to
     * originCode, native_message to originMessage, sign to orderSign.
     */
    PayInfocTask(final CollectApi api, final int res, final String total, final String recharge, final String out, final String subject, final String gold, final int code, final String message, final String method, final String native_code, final String native_message, final String sign) {
        super();
        this.api = api;
        this.result = res;
        this.totalFee = total;
        this.rechargeOrderNo = recharge;
        this.outTradeNo = out;
        this.subject = subject;
        this.gameMoney = gold;
        this.code = code;
        this.message = message;
        this.payMethod = method;
        this.originCode = native_code;
        this.originMessage = native_message;
        this.orderSign = sign;
    }

    @Override
    public void run() {
        final DomainSwitchRequest request = new PayInfocRequest(this);
        try {
            request.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_pay", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            // api.params may already hold fields written by sendPay before the failure, and those
            // are cached with the rest.
            this.api.cacheParams(this.api.context, this.api.params);
        }
    }
}
