/*
 * Click listener that asks the TouristActivity it was constructed with to show its agreement
 * through showAgreement.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$20 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		touristActivity.showAgreement();
	}

	TouristActivity$20(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
