// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;

public interface IExtend
{
	void enterUserCenter(Activity activity);

	void uploadScore(Activity activity, LHScore score, IHandleCallback listener);

	void antiAddictionQuery(Activity activity, IHandleCallback callback);

	void enterBBS(Activity activity);

	void submitRoleData(Activity activity, LHRole role);

	void realNameRegister(Activity activity, IHandleCallback callback);
}
