/*
 * Click listener that shows the activity's protocol dialog; the dialog field must already be set
 * before the first click.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$8 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		touristActivity.protocolDialog.show();
	}

	TouristActivity$8(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
