/*
 * Refreshes the shown server name once the request succeeds, reading the GameChannelInfo stored in
 * ServerRegistry.servers under ServerRegistry.selected. Start, finish and failure are overridden
 * with empty bodies, so the base listener's steps for them do not run.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.GameChannelInfo;
import com.obratix.android.utils.ServerRegistry;

class Login_RegActivity$53 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$53(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * A failure leaves the previous server name in place and shows no message.
     */
    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFinish() {
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onStart() {
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        // Requires servers to hold an entry for selected; a missing entry throws
        // NullPointerException here.
        this.activity.serverNameText.setText(((GameChannelInfo)ServerRegistry.servers.get(ServerRegistry.selected)).getName());
    }
}
