package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.api.ErrorMessages;

class Login_RegActivity$16 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$16(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!ErrorMessages.getInstance().isRealnameAuthRequired()) {
			if (activity.loginMode == 0) {
				activity.usernameInput.setText(activity.savedUsername);
				activity.passwordInput.setText(activity.savedPassword);
				activity.showLoginPanel();
			} else {
				activity.finishWithSuccessResult();
			}
		} else {
			activity.showAuthSubmit();
		}
	}
}
