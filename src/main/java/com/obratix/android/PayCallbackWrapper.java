/*
 * Adapts a PayThread's order listener to the plain CallbackListener the network error dialog
 * expects, attaching the thread's orderId to each error. onSuccess does nothing because the dialog
 * only reports errors.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;

class PayCallbackWrapper implements CallbackListener {
    final PayThread parent;

    PayCallbackWrapper(PayThread parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onError(final ObraTixError error) {
        parent.listener.onError(parent.orderId, error);
    }

    @Override
    public void onFailed(final ObraTixError error) {
        parent.listener.onFailed(parent.orderId, error);
    }

    @Override
    public void onSuccess(final Bundle b) {
    }
}
