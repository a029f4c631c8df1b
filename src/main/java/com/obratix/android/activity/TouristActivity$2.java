/*
 * Click listener that empties the account input field of the TouristActivity it was constructed
 * with.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$2 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		touristActivity.accountInput.setText("");
	}

	TouristActivity$2(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
