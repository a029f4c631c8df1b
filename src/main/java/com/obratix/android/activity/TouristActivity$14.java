/*
 * Callback whose success clears the account and password inputs and calls finishBinding, and whose
 * failure toasts the server's message.
 */
package com.obratix.android.activity;

import android.os.Bundle;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils;

class TouristActivity$14 extends SimpleTaskCallBackListener {
	TouristActivity touristActivity;

	/**
	 * The parent gets a null context; touristActivity must be assigned before either callback
	 * runs.
	 */
	protected TouristActivity$14() {
		super(null);
	}

	@Override
	public void onSuccess(Bundle data) {
		touristActivity.accountInput.setText("");
		touristActivity.passwordInput.setText("");
		touristActivity.finishBinding();
	}

	@Override
	public void onFailed(Bundle message) {
		String eMessage = message.getString("message");
		ToastUtils.show(touristActivity.context, eMessage);
	}
}
