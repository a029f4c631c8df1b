/*
 * Captcha confirm handler for tourist login. Empty input shows a toast and stops; otherwise the
 * captcha is upper-cased in the default locale and passed to startTouristLogin.
 */
package com.obratix.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.obratix.android.utils.ToastUtils;

import java.util.Locale;

class Login_RegActivity$43 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$43(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String input = activity.captchaInput.getText().toString();
		if (TextUtils.isEmpty(input)) {
			ToastUtils.show(activity.context,
					"");
		} else {
			String captcha = input.toUpperCase(Locale.getDefault());
			Login_RegActivity.startTouristLogin(activity, captcha);
		}
	}
}
