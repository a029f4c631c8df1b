/*
 * Click listener that logs the current account out through AccountSession, notifies the result
 * with the activity's accountInfo through LoginResultHelper, and closes the activity. The stored
 * context is cast to Activity, so it must be one.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.view.View;

import com.obratix.android.account.AccountSession;
import com.obratix.android.helper.LoginResultHelper;

class TouristActivity$9 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View view) {
		AccountSession.loginout(touristActivity.context);
		new LoginResultHelper((Activity) touristActivity.context).notifyResult(touristActivity.accountInfo);
		touristActivity.finish();
	}

	TouristActivity$9(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
