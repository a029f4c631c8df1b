// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import com.selvevik.game.api.common.LHUser;

/** Login status 2 = success, 3 = failure; logout code 11 = success, 12 = failure. */
public interface IUserListener
{
	void onLogin(int status, LHUser user, Object cParams);

	void onLogout(int code, String message, Object cParams);
}
