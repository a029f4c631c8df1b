/*
 * Turns cancelling the network error dialog into error 2002 on the owning dialog's listener, the
 * same report the OK button gives.
 */
package com.obratix.android;

import android.content.DialogInterface;

import com.obratix.android.callbacklistener.ObraTixError;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final NetworkErrorDialog parent;

    DialogCancelListener(NetworkErrorDialog parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.listener.onError(new ObraTixError(2002, ErrorCodeMessages.getMessage(2002)));
    }
}
