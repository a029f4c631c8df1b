/*
 * Click handler that submits registration only after validateRegisterInput passes, sending an
 * empty captcha string. The captcha panel's handler calls the same method with the user's input.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$21 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$21(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateRegisterInput()) {
			Login_RegActivity.submitRegisterCode(activity, "");
		}
	}
}
