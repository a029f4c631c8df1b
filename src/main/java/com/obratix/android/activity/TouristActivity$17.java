/*
 * Focus listener that hides both the phone and code clear buttons whenever the watched view loses
 * focus; gaining focus changes nothing here.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$17 implements View.OnFocusChangeListener {
	final TouristActivity touristActivity;

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			touristActivity.clearPhoneButton.setVisibility(View.GONE);
			touristActivity.clearCodeButton.setVisibility(View.GONE);
		}
	}

	TouristActivity$17(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
