// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;

public interface IToolBar
{
	void showFloatToolBar(Activity activity);

	void hideFloatToolBar(Activity activity);
}
