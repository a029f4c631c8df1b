/*
 * Carries one external-payment report to a background thread. run wraps the task in an
 * ExternalPayInfocRequest and tries the hosts from CollectApi.hostConfig starting at index 0 under
 * the "gameInfoc_pay" key. On any of the three caught exceptions it logs and passes api.params to
 * cacheParams.
 */
package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class ExternalPayInfocTask implements Runnable {
    final int result;
    final String totalFee;
    final String rechargeOrderNo;
    final String outTradeNo;
    final String subject;
    final String gameMoney;
    final int code;
    final String message;
    final String externalUid;
    final CollectApi api;

    /**
     * Parameter mapping: res to result, total to totalFee, recharge to rechargeOrderNo, out to
     * outTradeNo, gold to gameMoney, uid to externalUid.
     */
    ExternalPayInfocTask(final CollectApi api, final int res, final String total, final String recharge, final String out, final String subject, final String gold, final int code, final String message, final String uid) {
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
        this.externalUid = uid;
    }

    @Override
    public void run() {
        final DomainSwitchRequest request = new ExternalPayInfocRequest(this);
        try {
            request.requestFromIndexWithRetry(0, CollectApi.hostConfig.getHostList(), "gameInfoc_pay", 0);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            // The cached map holds whatever the request wrote into api.params before failing, plus
            // what was already there.
            this.api.cacheParams(this.api.context, this.api.params);
        }
    }
}
