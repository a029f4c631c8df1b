// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;
import android.content.Intent;

public interface IActivity
{
	void onCreate(Activity activity, IInitCallback callback, Object params);

	void onDestroy(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
