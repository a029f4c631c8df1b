package com.obratix.android;

import android.app.AlertDialog;

import com.obratix.android.callbacklistener.CallbackListener;

/**
 * Runs on the main thread through ObraTix.mainHandler. Both pressing OK and cancelling the
 * dialog report error 2002.
 */
class NetworkErrorDialog implements Runnable {
    final ObraTix sdk;
    final CallbackListener listener;

    NetworkErrorDialog(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(sdk.activity);
        builder.setTitle("提示");
        builder.setMessage("网络未连接，请先连接到互联网");
        builder.setPositiveButton("确定", new DialogOkClickListener(this));
        builder.setOnCancelListener(new DialogCancelListener(this));
        builder.show();
    }
}
