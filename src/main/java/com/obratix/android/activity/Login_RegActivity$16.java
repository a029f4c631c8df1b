/*
 * Click handler for when real-name verification is not required: it returns to a pre-filled login
 * form in loginMode 0 and finishes with success otherwise. When verification is required, it shows
 * the authentication submit panel.
 */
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
		if (!ErrorMessages.getInstance().isRealnameRequired()) {
			if (activity.loginMode == 0) {
				activity.usernameInput.setText(activity.accountName);
				activity.passwordInput.setText(activity.accountPassword);
				activity.showLoginPanel();
			} else {
				activity.finishWithSuccessResult();
			}
		} else {
			activity.showAuthSubmit();
		}
	}
}
