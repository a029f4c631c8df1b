/*
 * Login button handler that runs after validateLoginInput passes. It removes newlines from the
 * username, trims it, and looks it up in resultCache. A cached value of "1" sends a direct account
 * login, and anything else, including no entry, goes through the captcha login path.
 */
package com.obratix.android.activity;

import android.text.TextUtils;
import android.view.View;

class Login_RegActivity$25 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$25(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateLoginInput()) {
			if (TextUtils.equals(
					"1",
					(CharSequence) activity.resultCache.get(
							activity.usernameInput
									.getText()
									.toString()
									.replace(
											"\n",
											"")
									.trim()))) {
				activity.requestAccountLogin(false);
			} else {
				Login_RegActivity.submitCaptchaLogin(activity, null);
			}
		}
	}
}
