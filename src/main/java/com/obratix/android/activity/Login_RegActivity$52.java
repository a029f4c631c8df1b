/*
 * Handles the result of a change request; only a success whose result flag is true returns to the
 * login panel and toasts a confirmation. A false or missing flag does nothing, since getBoolean
 * defaults to false, and failures use the inherited handling.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$52 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$52(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        boolean flag = data.getBoolean("result");
        if(flag) {
            this.activity.showLoginPanel();
            ToastUtils.show(this.activity.context, "修改成功");
        }
    }
}
