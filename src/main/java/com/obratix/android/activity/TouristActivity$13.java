/*
 * Handles the result of a login request for TouristActivity. On failure it shows a fixed toast,
 * builds a new CollectApi from SdkConfig values, reports a failed login with the server's code and
 * message, and closes the activity with a result. On success it stores the returned auth with the
 * activity's username and password, shows the splash screen and finishes.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.CollectApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.helper.SplashHelper;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ToastUtils;

class TouristActivity$13 extends SimpleTaskCallBackListener {
	final TouristActivity touristActivity;

	@Override
	public void onFailed(Bundle message) {
		// A missing e_code becomes -1, and reportLogin receives it unchanged.
		int eCode = message.getInt("e_code", -1);
		String eMessage = message.getString("message");
		ToastUtils.show(touristActivity.context, "登录已失效，请退出游戏重新登录");
		touristActivity.collectApi = new CollectApi(touristActivity.context,
				SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "",
				"1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
		touristActivity.collectApi.reportLogin(1,
				touristActivity.username, eCode, eMessage);
		touristActivity.finishWithResult();
	}

	TouristActivity$13(TouristActivity touristActivity, Context context) {
		super(context);
		this.touristActivity = touristActivity;
	}

	@Override
	public void onSuccess(Bundle data) {
		ObraTixAuth auth = data.getParcelable("auth");
		// If the bundle has no auth object, nothing happens and the activity stays open.
		if (auth != null) {
			AccountStorage.save(auth, touristActivity.username,
					touristActivity.password);
			UserParcelable user = new UserParcelable();
			user.username = touristActivity.username;
			user.password = touristActivity.password;
			// The credentials are stored twice: once keyed by the auth, and once as a
			// UserParcelable paired with it.
			AccountStorage.save(user, auth);
			SplashHelper.showSplash(touristActivity, touristActivity.extras);
			touristActivity.finish();
		}
	}
}
