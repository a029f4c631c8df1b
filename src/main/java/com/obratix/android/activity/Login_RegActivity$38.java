/*
 * Click handler that resets the password only when FormUtils accepts the phone, code and new
 * password fields together. The last argument, true, is passed unchanged to that check.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class Login_RegActivity$38 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$38(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (FormUtils.validatePhoneCodeAndPassword(activity.context, activity.findPhoneInput,
				activity.findCodeInput,
				activity.findNewPasswordInput, true)) {
			activity.submitPasswordReset();
		}
	}
}
