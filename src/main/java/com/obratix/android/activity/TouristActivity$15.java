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
		String intentToAuthRealName =(String) touristActivity.extras.getString("intent");
		if(intentToAuthRealName.equals("authpay")){
			UserModel model1 = new UserModel(touristActivity.context);
			UserParcelable userParcelable = model1.load();
			userParcelable.realname_verified = 1;
			UserModel model2 = new UserModel(touristActivity.context);
			model2.save(userParcelable);
			AccountStorage.updateUser(userParcelable);
			touristActivity.returnToPayment();
		}else{
			touristActivity.finishBinding();
		}
	}

	TouristActivity$15(TouristActivity arg1, Context context) {
		super(context);
		this.touristActivity = arg1;
	}

	@Override
	public void onFailed(Bundle message) {
		String eMessage = message.getString("message");
		int errorCode = message.getInt("e_code", -1);
		String limitAlertMessage = "";
		try {
			limitAlertMessage = message.getString("limit_alert_message", "");
		} catch (Throwable e) {
		}

		if (errorCode == 500034) {
			String msg = "";
			try {
				msg = (String) ErrorMessages.codeMessages.get(errorCode);
			} catch (Throwable e) {
				msg = ErrorMessages.limitMessage;
			}

			if (TextUtils.isEmpty(msg)) {
				msg = ErrorMessages.limitMessage;
			}

			Message m1 = new Message();
			m1.what = 12;
			try {
				m1.obj = msg.replace("%1%", limitAlertMessage);
			} catch (Throwable e) {
			}

			touristActivity.handler.sendMessage(m1);
			touristActivity.reportLimitAlert("" + errorCode, limitAlertMessage);
		} else if (errorCode == 500035) {
			String msg = "";
			try {
				msg = (String) ErrorMessages.codeMessages.get(errorCode);
			} catch (Throwable e) {
				msg = ErrorMessages.secondaryLimitMessage;
			}

			if (TextUtils.isEmpty(msg)) {
				msg = ErrorMessages.secondaryLimitMessage;
			}

			Message m1 = new Message();
			m1.what = 12;
			try {
				m1.obj = msg.replace("%1%", limitAlertMessage);
			} catch (Throwable e) {
			}

			touristActivity.handler.sendMessage(m1);

			touristActivity.reportLimitAlert("" + errorCode, limitAlertMessage);
		} else {
			ToastUtils.show(touristActivity.context, eMessage);
		}
	}
}
