// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHPayInfo;

public interface IPay
{
	void onPay(Activity activity, LHPayInfo payInfo);
}
