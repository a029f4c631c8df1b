/*
 * Handles the game's exit request by handing control back to the caller: with a callback it passes
 * itself to onNoExiterProvide, and without one it only logs.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IExit;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExitSdk;
import com.selvevik.game.api.util.LogUtil;

public class LHExitProxy implements IExit, IExitSdk {
	@Override
	public void onExit(final Activity activity, IExitCallback callback) {
		if (callback == null) {
			LogUtil.e("LHExitProxy", "退出监听");
			return;
		} 
		callback.onNoExiterProvide(this);
	}
	
	@Override
	public void onExitSdk() {
		
	}
}
