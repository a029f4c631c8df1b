/*
 * Click listener that runs FormUtils.validateRegisterForm over the phone, code and confirm fields
 * and the agreement checkbox state. It submits the registration only when that check returns true.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class TouristActivity$21 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		if (FormUtils.validateRegisterForm(touristActivity.context,
				touristActivity.phoneInput, touristActivity.codeInput, touristActivity.confirmInput,
				touristActivity.agreeBox.isChecked())) {
			touristActivity.submitRegistration();
		}
	}

	TouristActivity$21(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
