/*
 * Handles the answer to a register request. On success it parses the uid from the request string,
 * saves a UserParcelable with the account name and reports the registration with that uid; then a
 * real-name requirement shows the auth submit step, login mode 0 fills the login inputs and shows
 * the login panel, and any other mode finishes with a success result. A failure runs the inherited
 * handling, then reports code and message with an empty uid.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserParcelable;

class Login_RegActivity$56 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$56(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        // The inherited failure handling runs before the report is built.
        super.onFailed(data);
        int code = data.getInt("e_code");
        String errorMsg = data.getString("message");
        this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        this.activity.eventReporter.reportRegister(1, this.activity.accountName, code, errorMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        String uid = data.getString("request");
        UserParcelable user = new UserParcelable();
        // Integer.parseInt throws NumberFormatException if request is missing or not a number,
        // before anything is saved or reported.
        user.uid = Integer.parseInt(uid);
        user.username = this.activity.accountName;
        this.activity.userStore.save(user);

        this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, uid, "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        this.activity.eventReporter.reportRegister(0, this.activity.accountName, 0, "");

        if(ErrorMessages.getInstance().isRealnameRequired()) {
            this.activity.showAuthSubmit();
            return;
        }

        if(this.activity.loginMode == 0) {
            this.activity.usernameInput.setText(this.activity.accountName);
            this.activity.passwordInput.setText(this.activity.accountPassword);
            this.activity.showLoginPanel();
            return;
        }

        this.activity.finishWithSuccessResult();
    }
}
