/*
 * Handles the answer to an account login. Both outcomes first cache the need_captch value under
 * the account name in resultCache. On success with an auth, it stores the auth, then shows the
 * prompt panel when a paid download is required, sends handler message 3 when the account is not
 * activated, or saves the user and auth and completes the login. On failure, certain codes branch
 * to activation, a new login request or a limit message; the rest toast the message and report a
 * failed login.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.FormUtils;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$58 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;

    Login_RegActivity$58(Login_RegActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        // e_code defaults to -1 when absent, so such a failure falls through to the toast and
        // report at the end.
        int errorCode = data.getInt("e_code", -1);
        String errMsg = data.getString("message");
        try {
            // Stored under the account name for every failure code; any error while reading or
            // storing is ignored so the branches below still run.
            this.activity.resultCache.put(this.activity.accountName, data.getString("need_captch"));
        }
        catch(Throwable unused) {
        }

        String limitday = "";
        try {
            // The empty default keeps limitday usable in the %1% replace below.
            limitday = data.getString("limit_alert_message", "");
        }
        catch(Throwable unused) {
        }

        // 500001 keeps the answer's auth for the activation and sends handler message 3, the same
        // message used on success for an unactivated account.
        if(errorCode == 500001) {
            this.activity.currentAuth = (ObraTixAuth)data.getParcelable("auth");
            Message msg = new Message();
            msg.what = 3;
            this.activity.handler.sendMessage(msg);
            return;
        }

        if(errorCode == 500031) {
            // also shows the message and reports the failure below
            Message msg = new Message();
            msg.what = 11;
            this.activity.handler.sendMessage(msg);
        }
        else if(errorCode == 200000) {
            this.activity.requestAccountLogin(false);
            return;
        }
        else if(errorCode == 200001) {
            this.activity.requestAccountLogin(true);
            return;
        }
        else if(errorCode == 500034) {
            String messsage = null;
            try {
                messsage = (String) ErrorMessages.codeMessages.get(errorCode);
            }
            catch(Throwable unused) {
                messsage = ErrorMessages.limitMessage;
            }

            if(TextUtils.isEmpty(messsage)) {
                messsage = ErrorMessages.limitMessage;
            }

            Message msg = new Message();
            msg.what = 12;
            try {
                msg.obj = messsage.replace("%1%", limitday);
            }
            catch(Throwable unused) {
            }

            this.activity.handler.sendMessage(msg);
            // Limit codes are reported through reportEvent instead of reportLogin.
            Login_RegActivity.reportEvent(this.activity, errorCode + "", limitday);
            return;
        }
        else if(errorCode == 500035) {
            String messsage = null;
            try {
                messsage = (String) ErrorMessages.codeMessages.get(errorCode);
            }
            catch(Throwable unused) {
                messsage = ErrorMessages.secondaryLimitMessage;
            }

            if(TextUtils.isEmpty(messsage)) {
                messsage = ErrorMessages.secondaryLimitMessage;
            }

            Message msg = new Message();
            msg.what = 12;
            try {
                msg.obj = messsage.replace("%1%", limitday);
            }
            catch(Throwable unused) {
            }

            this.activity.handler.sendMessage(msg);
            Login_RegActivity.reportEvent(this.activity, errorCode + "", limitday);
            return;
        }

        // Reached for 500031 and every unlisted code; 500031, for example, is reported with status
        // 1 and code 500031.
        ToastUtils.show(this.activity.context, errMsg);
        this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        this.activity.eventReporter.reportLogin(1, this.activity.accountName, errorCode, errMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        try {
            this.activity.resultCache.put(this.activity.accountName, data.getString("need_captch"));
        }
        catch(Throwable unused) {
        }

        ObraTixAuth auth = null;
        try {
            // A failed read leaves auth null, and a null auth ends the success handler with no
            // action.
            auth = (ObraTixAuth)data.getParcelable("auth");
        }
        catch(Throwable unused1) {
        }

        if(auth != null) {
            this.activity.currentAuth = auth;
            // The paid download check comes first, so such an account gets the prompt panel even
            // when not activated.
            if(FormUtils.isPaidDownloadRequired(auth.h5_paid_download, auth.h5_paid_download_sameSign)) {
                this.activity.showPromptPanel();
                return;
            }

            if(!auth.mActivate) {
                this.activity.currentAuth = auth;
                Message msg = new Message();
                msg.what = 3;
                this.activity.handler.sendMessage(msg);
                return;
            }

            // The user and auth are saved before onUserAuthSuccess is called with true.
            AccountStorage.save(this.activity.currentUser, auth);
            Login_RegActivity.onUserAuthSuccess(this.activity, auth, true);
            return;
        }
    }
}
