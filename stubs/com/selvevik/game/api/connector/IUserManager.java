// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHUser;

public interface IUserManager
{
	void switchAccount(Activity activity, Object cParams);

	void login(Activity activity, Object cParams);

	void loginGuest(Activity activity, Object cParams);

	void logout(Activity activity, Object cParams);

	void guestRegist(Activity activity, String tips);

	void updateUserInfo(Activity activity, LHUser user);

	void setUserListener(Activity activity, IUserListener listener);
}
