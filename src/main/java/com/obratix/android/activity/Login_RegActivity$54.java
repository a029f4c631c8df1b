/*
 * Handles the result of a verification code request sent from the view it holds. Success toasts a
 * notice, sends handler messages by panel state and starts the timer that matches the view;
 * failure toasts the message, except -105, which sends message 1001. When the request finishes, a
 * runnable is posted that makes the send and submit buttons clickable again.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$54 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;
    final TextView view;

    Login_RegActivity$54(Login_RegActivity activity, Context context, TextView view) {
        super(context);
        this.activity = activity;
        this.view = view;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        int errorCode = data.getInt("e_code");
        String errMsg = data.getString("message");
        if(errorCode == -105) {
            // With -105 the message is toasted only while captchaMode is set, and the flag is then
            // cleared, so a repeated -105 sends 1001 without a toast.
            if(this.activity.captchaMode) {
                ToastUtils.show(this.activity.context, errMsg);
                this.activity.captchaMode = false;
            }

            Message msg = new Message();
            msg.what = 1001;
            this.activity.handler.sendMessage(msg);
            return;
        }

        ToastUtils.show(this.activity.context, errMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFinish() {
        super.onFinish();
        // The re-enabling runs from the handler after the base finish steps.
        this.activity.handler.post(new Login_RegActivity$54$1(this));
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        ToastUtils.show(this.activity.context, "已发送验证码");
        // Panel state 103 sends 1002; states 1, 104 and 105 send 1004; any other state sends
        // nothing.
        if(this.activity.panelState == 103) {
            Message msg = new Message();
            msg.what = 1002;
            this.activity.handler.sendMessage(msg);
        }

        if(this.activity.panelState == 1 || this.activity.panelState == 104 || this.activity.panelState == 105) {
            Message msg = new Message();
            msg.what = 1004;
            this.activity.handler.sendMessage(msg);
        }

        // Compared by reference: findPhoneInput starts captchaTimer, accountInput starts smsTimer,
        // and any other view starts neither.
        if(this.view == this.activity.findPhoneInput) {
            this.activity.captchaTimer.start();
            return;
        }
        else if(this.view == this.activity.accountInput) {
            this.activity.smsTimer.start();
        }
    }
}
