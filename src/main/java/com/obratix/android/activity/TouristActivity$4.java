/*
 * Login button listener: FormUtils.validateLogin checks the account and password inputs, and
 * submitAccount runs only when it returns true.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class TouristActivity$4 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		if (FormUtils.validateLogin(touristActivity.context, touristActivity.accountInput,
				touristActivity.passwordInput)) {
			touristActivity.submitAccount();
		}
	}

	TouristActivity$4(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
