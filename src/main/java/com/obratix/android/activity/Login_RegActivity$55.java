/*
 * Handles the answer to a request for a captcha setup. On success with a Bundle, it hides the main
 * panel, opens CaptchaWebActivity with the parcelable captchResult and needsCaptcha, and reports a
 * successful login step; a null Bundle or a failure shows a retry toast and reports a failed login
 * step. Each report builds a new CollectApi from SdkConfig and stores it in eventReporter, and
 * errors while reporting are only logged.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obratix.android.api.CollectApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.ConfigModel;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$55 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;
    final boolean needsCaptcha;

    Login_RegActivity$55(Login_RegActivity activity, Context context, boolean needsCaptcha) {
        super(context);
        this.activity = activity;
        this.needsCaptcha = needsCaptcha;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        // On failure the dialog is dismissed before the toast and the report.
        DialogUtils.dismiss();
        ToastUtils.show(this.activity.context, "获取安全验证失败，请重试");

        try {
            int errorCode = data.getInt("e_code");
            String errorMsg = data.getString("message");
            this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
            // The suffix marks the step in the report, so a message "timeout" is sent as
            // "timeout----start_captcha".
            this.activity.eventReporter.reportLogin(1, this.activity.accountName, errorCode, errorMsg + "----start_captcha");
        }
        catch(Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        if(data != null) {
            // Hides the main panel before opening the captcha page of type 1.
            this.activity.mainPanel.setVisibility(View.INVISIBLE);
            ConfigModel captch = data.getParcelable("captchResult");
            CaptchaWebActivity.goWebActivity(this.activity, captch, this.needsCaptcha, 1);

            try {
                this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
                // Status 0 with code 0 and an empty message records the step as successful.
                this.activity.eventReporter.reportLogin(0, this.activity.accountName, 0, "");
            }
            catch(Throwable e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
        else {
            ToastUtils.show(this.activity.context, "获取安全验证失败，请重试");
            try {
                this.activity.eventReporter = new CollectApi(this.activity.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
                // A null Bundle is reported with status 1, code -8888 and the text "bundle is
                // null".
                this.activity.eventReporter.reportLogin(1, this.activity.accountName, -8888, "bundle is null");
            }
            catch(Throwable e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }

        // Both success branches end by dismissing the dialog.
        DialogUtils.dismiss();
    }
}
