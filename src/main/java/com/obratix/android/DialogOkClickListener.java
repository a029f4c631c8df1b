/*
 * Reports error 2002 to the owning NetworkErrorDialog's listener when OK is pressed, so closing
 * the dialog ends the pending request as an error.
 */
package com.obratix.android;

import android.content.DialogInterface;

import com.obratix.android.callbacklistener.ObraTixError;

class DialogOkClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog parent;

    DialogOkClickListener(NetworkErrorDialog parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.listener.onError(new ObraTixError(2002, ErrorCodeMessages.getMessage(2002)));
    }
}
