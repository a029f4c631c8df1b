/*
 * Click handler for the real-name form. It submits only when FormUtils accepts both bind inputs,
 * using the tourist path when realnameCode is 3 and the user path otherwise.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class Login_RegActivity$14 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$14(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (FormUtils.validateRealNameForm(activity.context, activity.bindPhoneInput,
				activity.bindCodeInput)) {
			if (activity.realnameCode == 3) {
				activity.submitTouristRealName();
				return;
			}
			activity.submitUserRealName();
		}
	}
}
