package com.obratix.android.callbacklistener;

/**
 * Result of a payment, keyed by the game's order id.
 */
public interface OrderCallbackListener {
    void onSuccess(String orderId, String bsTradeNo);

    void onFailed(String orderId, ObraTixError error);

    void onError(String orderId, ObraTixError error);
}
