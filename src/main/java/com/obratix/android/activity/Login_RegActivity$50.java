/*
 * Handles the result of a request whose success marks the held user as real-name verified. On
 * success it clears the bind phone and code inputs, sets realname_verified, saves the user through
 * UserModel and AccountStorage, then shows the security panel. On failure, codes 500034 and 500035
 * build a limit message with %1% replaced by limitday, send it as handler message 12 and report
 * the event; any other code toasts the server message.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserModel;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$50 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;
    final UserParcelable user;

    Login_RegActivity$50(Login_RegActivity activity, Context context, UserParcelable user) {
        super(context);
        this.activity = activity;
        this.user = user;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onFailed(Bundle data) {
        String errorMsg = data.getString("message");
        // e_code defaults to -1 when absent, which matches neither limit branch, so such a failure
        // ends in the toast at the bottom.
        int errorCode = data.getInt("e_code", -1);
        String limitday = "";
        try {
            // limitday stays empty if reading limit_alert_message throws, and the replace below
            // then just removes the %1% placeholder.
            limitday = data.getString("limit_alert_message", "");
        }
        catch(Throwable unused_ex) {
        }

        if(errorCode == 500034) {
            String message = null;
            try {
                // The text comes from codeMessages keyed by the code; a failed lookup or an empty
                // text falls back to limitMessage.
                message = (String) ErrorMessages.codeMessages.get(errorCode);
            }
            catch(Throwable unused_ex) {
                message = ErrorMessages.limitMessage;
            }

            if(TextUtils.isEmpty(message)) {
                message = ErrorMessages.limitMessage;
            }

            Message msg = new Message();
            msg.what = 12;
            // If the replace throws, obj stays null and message 12 is still sent.
            try {
                // Replaces every %1% with limitday.
                msg.obj = message.replace("%1%", limitday);
            }
            catch(Throwable unused_ex) {
            }

            this.activity.handler.sendMessage(msg);

            // Reports the code as a string with limitday, so 500034 is passed as "500034".
            Login_RegActivity.reportEvent(this.activity, errorCode + "", limitday);
            return;
        }
        else if(errorCode == 500035) {
            String message = null;
            try {
                message = (String) ErrorMessages.codeMessages.get(errorCode);
            }
            catch(Throwable unused_ex) {
                message = ErrorMessages.secondaryLimitMessage;
            }

            if(TextUtils.isEmpty(message)) {
                message = ErrorMessages.secondaryLimitMessage;
            }

            Message msg = new Message();
            msg.what = 12;
            try {
                msg.obj = message.replace("%1%", limitday);
            }
            catch(Throwable unused_ex) {
            }

            this.activity.handler.sendMessage(msg);
            Login_RegActivity.reportEvent(this.activity, errorCode + "", limitday);
            return;
        }

        // Reached for every other code, including the -1 default.
        ToastUtils.show(this.activity.context, errorMsg);
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        this.activity.bindPhoneInput.setText("");
        this.activity.bindCodeInput.setText("");
        // The flag is set before both saves, so the UserModel copy and the AccountStorage copy
        // both carry it.
        this.user.realname_verified = Login_RegActivity.LOGIN_AUTH_VERIFIED;
        new UserModel(this.activity.context).save(this.user);

        AccountStorage.updateUser(this.user);
        this.activity.showSecurityPanel();
    }
}
