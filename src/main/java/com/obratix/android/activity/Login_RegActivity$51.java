/*
 * Handles the result of a bind request without touching stored user data. A failure toasts the
 * message from the answer; a success clears the bind phone and code inputs and shows the security
 * panel.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$51 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$51(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        String errorMsg = data.getString("message");
        ToastUtils.show(this.activity.context, errorMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        // The inputs are emptied before the panel switch, so the bind form is blank if shown
        // again.
        this.activity.bindPhoneInput.setText("");
        this.activity.bindCodeInput.setText("");
        this.activity.showSecurityPanel();
    }
}
