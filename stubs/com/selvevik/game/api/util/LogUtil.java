// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.util;

import android.util.Log;

public class LogUtil
{
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
