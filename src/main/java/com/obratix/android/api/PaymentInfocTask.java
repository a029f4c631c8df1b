package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Carries one payment report to a background thread. run wraps the task in a PaymentInfocRequest
 * and tries the hosts from CollectApi.hostConfig from index 0 under the "gameInfoc_pay" key. If
 * the request throws one of the three caught exceptions, it logs and passes api.params to
 * cacheParams.
 */
class PaymentInfocTask implements Runnable {
    final int result;
    final String totalFee;
    final String rechargeOrderNo;
    final String outTradeNo;
    final String subject;
    final String gameMoney;
    final int code;
    final String message;
    final String originMessage;
    final String originCode;
    final String paymentId;
    final CollectApi api;

    /**
     * native_message comes before native_code here, the reverse of PayInfocTask, so callers must
     * pass them in this order; payment_id maps to paymentId and gold to gameMoney.
     */
    PaymentInfocTask(final CollectApi api, final int res, final String total, final String recharge, final String out, final String subject, final String gold, final int code, final String message, final String native_message, final String native_code, final String payment_id) {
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
        this.originMessage = native_message;
        this.originCode = native_code;
        this.paymentId = payment_id;
    }

    @Override
    public void run() {
        final DomainSwitchRequest request = new PaymentInfocRequest(this);
        try {
            request.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_pay", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            // The cached map includes any fields sendPayment wrote into api.params before failing.
            this.api.cacheParams(this.api.context, this.api.params);
        }
    }
}
