/*
 * Click listener that empties the phone input field of the TouristActivity it was constructed
 * with.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$18 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View v) {
		touristActivity.phoneInput.setText("");
	}

	TouristActivity$18(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
