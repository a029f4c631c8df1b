/*
 * Asks the account API for the state of one recharge order and copies two fields of its JSON
 * answer into the result bundle passed to call.
 */
package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;

import org.apache.http.HttpException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Payment state of {"payment_id", "recharge_order_no"} at {"orderHost"}; success: "status" and
 * "bs_trade_no".
 */
public class PaymentQueryTask extends AccountTask {

    public PaymentQueryTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        // The three arguments are read straight from args; a key that is missing gives null, which
        // is passed on unchanged.
        JSONObject answer = AccountApi.queryOrder(context, args.getString("orderHost"),
                args.getString("payment_id"), args.getString("recharge_order_no"));
        // optString gives an empty string when the answer lacks the field, so both keys are always
        // set in result once the query returns.
        result.putString("status", answer.optString("status"));
        result.putString("bs_trade_no", answer.optString("bs_trade_no"));
    }
}
