/*
 * Click listener that, when the activity was opened with intent extra authpay, reports the payment
 * with status 1 and code 6001 using the activity's order fields, then closes with a result. In any
 * other mode it acts as the back button. The extras must hold an intent string.
 */
package com.obratix.android.activity;

import android.view.View;

class TouristActivity$6 implements View.OnClickListener {
	final TouristActivity touristActivity;

	@Override
	public void onClick(View v) {
		String mode = touristActivity.extras
				.getString("intent");
		if (mode.equals("authpay")) {
			touristActivity.collectApi.reportPay(
					1,
					touristActivity.cpOrderId, touristActivity.gameId, touristActivity.serverId, touristActivity.roleId,
					"", touristActivity.productId, touristActivity.amount,
					6001, touristActivity.extraInfo, "", "", "", "");
			touristActivity.finishWithResult();
		} else {
			touristActivity.onBackPressed();
		}
	}

	TouristActivity$6(TouristActivity touristActivity) {
		this.touristActivity = touristActivity;
	}
}
