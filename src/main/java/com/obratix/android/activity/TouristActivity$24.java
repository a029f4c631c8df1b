/*
 * Click listener that requests a verify code with the typed captcha. An empty captcha only shows a
 * toast; any other input is upper-cased, and a progress dialog is shown before the request is made
 * for the phone input.
 */
package com.obratix.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.ToastUtils;

import java.util.Locale;

class TouristActivity$24 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View v) {
		String captchaString = touristActivity.captchaInput.getText().toString();
		if (TextUtils.isEmpty(captchaString)) {
			ToastUtils.show(touristActivity.context, "");
		} else {
			// Upper-casing uses the default locale, so the input "ab3d" is sent as "AB3D".
			String captchaText = captchaString.toUpperCase(Locale.getDefault());
			DialogUtils.showProgress(touristActivity.context, null,
					"数据发送中，请稍候...", true, false);

			touristActivity.requestVerifyCode(touristActivity.phoneInput, captchaText, "");
		}
	}

	TouristActivity$24(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
