/*
 * Gives task listeners default feedback on the context passed in at construction. onStart shows a
 * progress dialog, onFailed toasts the bundle's "message" string, and onFinish dismisses the
 * dialog.
 */
package com.obratix.android.callbacklistener;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.ToastUtils;

public abstract class SimpleTaskCallBackListener implements TaskCallBackListener {
    private Context context;

    public SimpleTaskCallBackListener(Context context){
        this.context = context;
    }
    @Override
    public void onFailed(Bundle data) {
        String message = data.getString("message");
        ToastUtils.show(context, message);
    }

    @Override
    public void onFinish() {
        DialogUtils.dismiss();
    }

    @Override
    public void onStart() {
        DialogUtils.showProgress(context, null,
                "数据发送中，请稍候...",
                true,
                false);
    }
}
