/*
 * Click callback from FormUtils that hands the activity's captcha image view to doGetCaptcha and
 * has no other effect.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class Login_RegActivity$39 extends FormUtils.ClickCallback {
	final Login_RegActivity activity;

	Login_RegActivity$39(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void click(View view) {
		activity.doGetCaptcha(activity.captchaImage);
	}
}
