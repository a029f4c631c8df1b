/*
 * Handles the answer to a register request read from the result key, which ends by showing the
 * verify prompt rather than logging in. Both outcomes report through a new CollectApi: success
 * with the parsed uid, failure with an empty uid and the error code. A failure then toasts the
 * message, except -105, which sends handler message 1001 and toasts only under the captcha
 * condition.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obratix.android.api.CollectApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$57 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$57(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        int errorCode = data.getInt("e_code");
        String errMsg = data.getString("message");
        this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        // Reporting comes before the -105 check, so every failure is reported, -105 included.
        this.activity.eventReporter.reportRegister(1, this.activity.accountName, errorCode, errMsg);
        if(errorCode == -105) {
            // For -105 the toast appears only when captcha mode is on and the captcha panel is
            // visible.
            if(this.activity.captchaMode && this.activity.captchaPanel.getVisibility() == View.VISIBLE) {
                ToastUtils.show(this.activity.context, errMsg);
                this.activity.captchaMode = false;
            }

            Message msg = new Message();
            msg.what = 1001;
            // Message 1001 is sent for every -105, whether or not the toast appeared.
            this.activity.handler.sendMessage(msg);
            return;
        }

        ToastUtils.show(this.activity.context, errMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        String uid = data.getString("result");
        UserParcelable user = new UserParcelable();
        // A missing or non-numeric result throws NumberFormatException, so nothing is saved or
        // reported.
        user.uid = Integer.parseInt(uid);
        user.username = this.activity.accountName;
        this.activity.userStore.save(user);
        this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, uid, "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        this.activity.eventReporter.reportRegister(0, this.activity.accountName, 0, "");
        // Unlike the register handler that reads the request key, no real-name or login mode check
        // happens here.
        this.activity.showVerifyPrompt();
    }
}
