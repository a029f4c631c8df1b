/*
 * Captcha click callback: through FormUtils.ClickCallback's click hook, it asks TouristActivity to
 * load a new captcha into its captcha image view.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class TouristActivity$23 extends FormUtils.ClickCallback {
	final TouristActivity touristActivity;

	@Override
	public void click(View view) {
		touristActivity.doGetCaptcha(touristActivity.captchaImage);
	}

	TouristActivity$23(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
