/*
 * Click listener that empties the password input field of the TouristActivity it was constructed
 * with.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$3 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		touristActivity.passwordInput.setText("");
	}

	TouristActivity$3(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
