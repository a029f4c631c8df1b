/*
 * Both floating toolbar calls do nothing, matching the false toolbar flag registered in
 * LHActivityProxy.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;

import com.selvevik.game.api.connector.IToolBar;

public class LHToolBarProxy implements IToolBar
{

	@Override
	public void showFloatToolBar(Activity activity)
	{
	
	}

	@Override
	public void hideFloatToolBar(Activity activity)
	{
		
	}

}
