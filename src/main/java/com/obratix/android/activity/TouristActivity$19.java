/*
 * Click listener that empties the verification code input field of the TouristActivity it was
 * constructed with.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$19 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View v) {
		touristActivity.codeInput.setText("");
	}

	TouristActivity$19(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
