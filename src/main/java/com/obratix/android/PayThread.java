/*
 * Places an order on a worker thread, and every callback carries orderId. Without a connection it
 * shows the network error dialog, whose dismissal reaches the order listener as error 2002 through
 * PayCallbackWrapper. Online, it sends the stored order fields through
 * LoginResultHelper.requestPay and maps the reply. Result 1 gives onSuccess with the server's
 * trade number, other results give onFailed with the server's error, and a null, empty or
 * unparsable reply gives onError 2001.
 */
package com.obratix.android;

import com.obratix.android.account.AccountSession;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayThread extends Thread {
    final ObraTix sdk;
    final int uid;
    final String username;
    final String role;
    final String serverId;
    final int money;
    final int gameMoney;
    /**
     * Echoed in every listener call so the caller can match replies to orders.
     */
    final String orderId;
    final String itemName;
    final String itemDesc;
    final String extensionInfo;
    final String notifyUrl;
    final String orderSign;
    final OrderCallbackListener listener;

    PayThread(ObraTix sdk, int uid, String username,
              String role, String serverId, int money, int gameMoney, String orderId,
              String itemName, String itemDesc, String extensionInfo, String notifyUrl,
              String orderSign, OrderCallbackListener listener) {
        super();
        this.sdk = sdk;
        this.uid = uid;
        this.username = username;
        this.role = role;
        this.serverId = serverId;
        this.money = money;
        this.gameMoney = gameMoney;
        this.orderId = orderId;
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.extensionInfo = extensionInfo;
        this.notifyUrl = notifyUrl;
        this.orderSign = orderSign;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Checked before any request, so an offline order goes straight to the dialog path.
        if (AccountSession.isConnectingToInternet(sdk.activity)) {
            String response = new LoginResultHelper(sdk.activity).requestPay(uid, username,
                    role, serverId, money, gameMoney, orderId, itemName, itemDesc,
                    extensionInfo, notifyUrl, orderSign);
            if (response != null && !response.equalsIgnoreCase("")) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (1 == json.getInt("result")) {
                        // If result is 1 but bs_trade_no is missing, getString throws and the
                        // order is reported as error 2001, not success.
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
            // The wrapper takes the thread itself because it needs this thread's listener and
            // orderId.
            sdk.showNetworkError(new PayCallbackWrapper(this));
        }
    }
}
