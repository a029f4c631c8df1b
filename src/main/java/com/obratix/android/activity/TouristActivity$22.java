/*
 * Click listener that first has FormUtils.checkPhone accept the phone input. It then requests a
 * verify code with an empty captcha and token, and makes the send-code button unclickable so a
 * second tap cannot start another request.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class TouristActivity$22 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		if (FormUtils.checkPhone(touristActivity.context,
				touristActivity.phoneInput)) {
			touristActivity.requestVerifyCode(touristActivity.phoneInput, "",
					"");
			touristActivity.sendCodeButton.setClickable(false);
		}
	}

	TouristActivity$22(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
