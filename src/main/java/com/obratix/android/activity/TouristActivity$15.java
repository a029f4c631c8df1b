/*
 * Callback for a TouristActivity request. On success it clears the account and password inputs.
 * Then, in authpay mode, it marks the stored user as real-name verified and returns to payment; in
 * any other mode it finishes binding. On failure, codes 500034 and 500035 become a limit message
 * sent to the activity handler under what 12 and reported through reportLimitAlert; any other code
 * only toasts the server message.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ToastUtils;

class TouristActivity$15 extends SimpleTaskCallBackListener {
	final TouristActivity touristActivity;

	@Override
	public void onSuccess(Bundle data) {
		touristActivity.accountInput.setText("");
		touristActivity.passwordInput.setText("");
		// The launch extras must carry an intent string; only the value authpay picks the payment
		// path.
		String mode = touristActivity.extras.getString("intent");
		if(mode.equals("authpay")){
			// The user is loaded, updated and saved through UserModel, and the same object then
			// goes to AccountStorage so both stores hold the verified flag.
			UserParcelable userParcelable = new UserModel(touristActivity.context).load();
			userParcelable.realname_verified = Login_RegActivity.LOGIN_AUTH_VERIFIED;
			new UserModel(touristActivity.context).save(userParcelable);
			AccountStorage.updateUser(userParcelable);
			touristActivity.returnToPayment();
		}else{
			touristActivity.finishBinding();
		}
	}

	TouristActivity$15(TouristActivity touristActivity, Context context) {
		super(context);
		this.touristActivity = touristActivity;
	}

	@Override
	public void onFailed(Bundle data) {
		String eMessage = data.getString("message");
		int errorCode = data.getInt("e_code", -1);
		String limitAlertMessage = "";
		try {
			// Read inside a try block, so any failure keeps the empty default.
			limitAlertMessage = data.getString("limit_alert_message", "");
		} catch (Throwable e) {
		}

		if (errorCode == 500034) {
			String msg = "";
			try {
				// The code-specific text wins; if the lookup throws or gives an empty string,
				// ErrorMessages.limitMessage is used instead.
				msg = ErrorMessages.codeMessages.get(errorCode);
			} catch (Throwable e) {
				msg = ErrorMessages.limitMessage;
			}

			if (TextUtils.isEmpty(msg)) {
				msg = ErrorMessages.limitMessage;
			}

			Message message = new Message();
			message.what = 12;
			try {
				// %1% is replaced by the server's limit text, e.g. template "A %1% B" with limit
				// text "X" gives "A X B".
				message.obj = msg.replace("%1%", limitAlertMessage);
			} catch (Throwable e) {
			}

			touristActivity.handler.sendMessage(message);
			touristActivity.reportLimitAlert("" + errorCode, limitAlertMessage);
		} else if (errorCode == 500035) {
			String msg = "";
			try {
				msg = ErrorMessages.codeMessages.get(errorCode);
			} catch (Throwable e) {
				msg = ErrorMessages.secondaryLimitMessage;
			}

			if (TextUtils.isEmpty(msg)) {
				msg = ErrorMessages.secondaryLimitMessage;
			}

			Message message = new Message();
			message.what = 12;
			try {
				message.obj = msg.replace("%1%", limitAlertMessage);
			} catch (Throwable e) {
			}

			touristActivity.handler.sendMessage(message);

			touristActivity.reportLimitAlert("" + errorCode, limitAlertMessage);
		} else {
			ToastUtils.show(touristActivity.context, eMessage);
		}
	}
}
