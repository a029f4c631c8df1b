/*
 * Connects the game's activity lifecycle to the ObraTix SDK and its DataCollect reporter. The
 * constructor publishes through LHCheckSupport which optional features the channel offers.
 * onCreate initializes the SDK with values from BiliSDKConfig and reports the result to the
 * caller's IInitCallback. onResume, onStop and onDestroy forward online, offline and destroy
 * events to DataCollect, and the other hooks are empty.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;
import android.content.Intent;

import com.obratix.android.ObraTix;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.dc.DataCollect;
import com.selvevik.game.api.bili.utils.BiliConfig;
import com.selvevik.game.api.bili.utils.BiliSDKConfig;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IActivity;
import com.selvevik.game.api.connector.ICheckSupport;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.util.LHCheckSupport;

/**
 * Activity lifecycle hooks for the ObraTix channel. Construction also registers the channel's
 * feature flags.
 */
public class LHActivityProxy implements IActivity
{

	/**
	 * Only logout and the official placard report true; toolbar, BBS, anti-addiction query and
	 * user center report false, matching the empty methods in LHToolBarProxy and LHExtendProxy.
	 */
	public LHActivityProxy() {
		LHCheckSupport.setCheckSupport(new ICheckSupport() {
			
			@Override
			public boolean isSupportShowOrHideToolbar() {
				return false;
			}
			
			@Override
			public boolean isSupportLogout() {
				return true;
			}
			
			@Override
			public boolean isSupportBBS() {
				return false;
			}
			
			@Override
			public boolean isAntiAddictionQuery() {
				return false;
			}
			
			@Override
			public boolean isSupportUserCenter() {
				return false;
			}
			
			@Override
			public boolean isSupportOfficialPlacard() {
				return true;
			}
		});
	}
	
	@Override
	public void onCreate(Activity activity, final IInitCallback callback, Object params)
	{
		BiliConfig config = BiliSDKConfig.getConfig(activity);
		// Merchant id, app id, server id and app key all come from the same config; init success
		// is reported with code 0 and failure with code 1.
		ObraTix.initialize(false, activity, config.getMerchantId(),
		        config.getAppId(), config.getServerId(),
		        config.getAppKey(), new InitCallbackListener() {
		            // Both outcomes of this listener fill the same result object.
		            LHResult result = new LHResult();
					
					@Override
					public void onSuccess() {
						result.setCode(0);
						result.setExtra("");
						result.setData("init success");
						callback.onFinished(result);
					}
					
					@Override
					public void onFailed() {
						result.setCode(1);
						result.setExtra("");
						result.setData("init fail");
						callback.onFinished(result);
					}
				}, new ExitCallbackListener() {
					
					@Override
					public void onExit() {
						// An exit request from the SDK ends the whole process.
						System.exit(0);
					}
				});
	}

	@Override
	public void onDestroy(Activity activity)
	{
		DataCollect.getInstance().appDestroy(activity);
	}

	@Override
	public void onPause(Activity activity)
	{

	}

	@Override
	public void onResume(Activity activity)
	{
		DataCollect.getInstance().appOnline(activity);
	}

	@Override
	public void onStop(Activity activity)
	{
		DataCollect.getInstance().appOffline(activity);
	}

	@Override
	public void onRestart(Activity activity)
	{

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent)
	{

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{

	}
}
