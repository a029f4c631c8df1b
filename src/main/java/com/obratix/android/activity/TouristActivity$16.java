/*
 * Click listener that forwards a tap on its view to TouristActivity.onRegisterClick, passing
 * nothing else along.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$16 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		touristActivity.onRegisterClick();
	}

	TouristActivity$16(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
