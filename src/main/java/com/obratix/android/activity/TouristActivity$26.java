/*
 * Callback for a logout request. On success it clears stored account data and the session helper.
 * With actionCode 1 it then reports a successful logout, shows a toast and goes back; with 102 it
 * only goes back. On failure it toasts the server message and reports a failed logout with the
 * server's code through a new CollectApi.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.CollectApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils;

class TouristActivity$26 extends SimpleTaskCallBackListener {
	final TouristActivity touristActivity;

	@Override
	public void onFailed(Bundle message) {
		// A missing e_code is reported as -1.
		int errorCode = message.getInt("e_code", -1);
		String eMessage = message.getString("message");
		ToastUtils.show(touristActivity.context, eMessage);
		touristActivity.collectApi = new CollectApi(touristActivity.context);
		touristActivity.collectApi.reportLogout(
				1, touristActivity.username,
				errorCode, eMessage);
	}

	TouristActivity$26(TouristActivity touristActivity, Context context) {
		super(context);
		this.touristActivity = touristActivity;
	}

	@Override
	public void onSuccess(Bundle data) {
		AccountStorage.clear();
		touristActivity.sessionHelper.reset();
		// For any other actionCode, the data is still cleared but the activity stays where it is.
		if (touristActivity.actionCode == 1) {
			touristActivity.collectApi = new CollectApi(touristActivity.context);
			touristActivity.collectApi.reportLogout(
					0, touristActivity.username, 0, "");
			ToastUtils.show(touristActivity.context, "");
			touristActivity.goBack();
		} else if (touristActivity.actionCode == 102) {
			touristActivity.goBack();
		}
	}
}
