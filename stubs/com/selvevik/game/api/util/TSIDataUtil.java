// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.util;

import android.app.Activity;
import android.util.Log;

/** The host's data report; a paid order is logged with the activity it happened in. */
public class TSIDataUtil
{
	public static void paySuccess(Activity activity) {
		Log.i("TSIDataUtil", "paySuccess in " + activity.getClass().getName());
	}
}
