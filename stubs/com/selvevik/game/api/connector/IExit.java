// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;

public interface IExit
{
	void onExit(Activity activity, IExitCallback callback);
}
