package com.obratix.android;

import com.obratix.android.account.AccountSession;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the order and reports back with the caller's orderId on every path. All callbacks run on
 * this worker thread.
 */
class PayThread extends Thread {
    final ObraTix sdk;
    final int payType;
    final String productName;
    final String productDesc;
    final String extraInfo;
    final int amount;
    final int quantity;
    final String orderId;
    final String roleId;
    final String serverId;
    final String productId;
    final String notifyUrl;
    final String extraData;
    final OrderCallbackListener listener;

    PayThread(ObraTix sdk, int payType, String productName,
              String productDesc, String extraInfo, int amount, int quantity, String orderId,
              String roleId, String serverId, String productId, String notifyUrl,
              String extraData, OrderCallbackListener listener) {
        super();
        this.sdk = sdk;
        this.payType = payType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.extraInfo = extraInfo;
        this.amount = amount;
        this.quantity = quantity;
        this.orderId = orderId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.productId = productId;
        this.notifyUrl = notifyUrl;
        this.extraData = extraData;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Connectivity is checked before the request. Offline, the dialog result is mapped back to
        // this order through PayCallbackWrapper.
        if (AccountSession.isConnectingToInternet(sdk.activity)) {
            String response = new LoginResultHelper(sdk.activity).requestPay(payType, productName,
                    productDesc, extraInfo, amount, quantity, orderId, roleId, serverId,
                    productId, notifyUrl, extraData);
            if (response != null && !response.equalsIgnoreCase("")) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Success needs result 1 and a bs_trade_no. If the trade number is missing,
                    // the JSONException sends error 2001 instead of success.
                    if (1 == json.getInt("result")) {
                        String tradeNo = json.getString("bs_trade_no");
                        //下单成功
                        listener.onSuccess(orderId, tradeNo);
                    } else {
                        listener.onFailed(orderId, new ObraTixError(json.getInt("error_code"), json.getString("error_msg")));
                    }
                } catch (JSONException e) {
                    LogUtils.printExceptionStackTrace(e);
                    listener.onError(orderId, new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
                }
            } else {
                listener.onError(orderId, new ObraTixError(2001, ErrorCodeMessages.getMessage(2001)));
            }
        } else {
            sdk.showNetworkError(new PayCallbackWrapper(this));
        }
    }
}
