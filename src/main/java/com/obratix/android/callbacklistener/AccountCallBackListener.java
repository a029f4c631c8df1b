package com.obratix.android.callbacklistener;

/**
 * Told when the logged-in account is no longer valid (its token was rejected).
 */
public interface AccountCallBackListener {
    void onAccountInvalid();
}
