/*
 * Bridges the game's account calls to ObraTix login, logout and account-invalid events, and
 * reports each outcome to the IUserListener given through setUserListener. The SDK instance is
 * fetched only in login, so switchAccount and logout depend on login having run first. A
 * successful login also stores the nickname for payments and starts DataCollect with the logged-in
 * uid.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.obratix.android.ObraTix;
import com.obratix.android.callbacklistener.AccountCallBackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.ExitCallbackListener;
import com.selvevik.game.api.bili.utils.BiliConfig;
import com.selvevik.game.api.bili.utils.BiliHelper;
import com.selvevik.game.api.bili.utils.BiliSDKConfig;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.connector.IUserManager;

/**
 * Login and logout for the ObraTix channel. setUserListener must be called before any callback
 * fires.
 */
public class LHUserManagerProxy implements IUserManager
{	
	/**
	 * Set only by setUserListener; every SDK callback calls it directly.
	 */
	private IUserListener mUserListener;
	
	/**
	 * Assigned only in login.
	 */
	private ObraTix gameSdk;

	@Override
	public void switchAccount(final Activity activity, final Object cParams)
	{
		// Does not log out by itself; it registers a listener that reports logout code 11 when the
		// SDK later marks the account invalid.
		gameSdk.setAccountListener(new AccountCallBackListener() {
			@Override
			public void onAccountInvalid() {
				mUserListener.onLogout(11, "注销成功", cParams);
			}
		});
	}

	@Override
	public void login(final Activity activity, final Object cParams)
	{
		gameSdk = ObraTix.getInstance();
		gameSdk.login(new CallbackListener() {
			
			@Override
			public void onSuccess(Bundle bundle) {
				// Status 2 marks a successful login and 3 a failed one.
				int status = 2;
				LHUser user = new LHUser();
				user.setNickName(bundle.getString("username"));
				BiliHelper.biliNickName = bundle.getString("username");
				user.setAccessToken(bundle.getString("access_token"));
				// Joins uid and token with a bar, so uid "42" and token "abc" give "42|abc".
				String cityKey = bundle.getString("uid") + "|"+ bundle.getString("access_token");
				user.setCityKey(cityKey);
				// The game hears about the login before DataCollect is initialized.
				mUserListener.onLogin(status, user, cParams);
				
		        BiliConfig config = BiliSDKConfig.getConfig(activity);
		        String appKey = config.getAppKey();
		        DataParamsModel dataParamsModel = new DataParamsModel();
		        dataParamsModel.setMerchant_id(config.getMerchantId());
		        dataParamsModel.setApp_id(config.getAppId());
		        dataParamsModel.setServer_id(config.getServerId());
		        dataParamsModel.setUid(bundle.getString("uid"));
		        // An exit request from DataCollect ends the process.
		        DataCollect.getInstance().dCInit(activity, dataParamsModel, appKey,
		                new ExitCallbackListener() {
							
							@Override
							public void onExit() {
								System.exit(0);
							}
						}
		                );
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				int status = 3;
				mUserListener.onLogin(status, null, cParams);
			}
			
			@Override
			public void onError(ObraTixError error) {
				int status = 3;
				mUserListener.onLogin(status, null, cParams);
			}
		});
	}

	@Override
	public void loginGuest(final Activity activity, final Object cParams)
	{

	}

	@Override
	public void logout(final Activity activity, final Object cParams)
	{
		gameSdk.logout(new CallbackListener() {
			
			@Override
			public void onSuccess(Bundle bundle) {
				// Logout success reports 11, and both failure paths report 12.
				mUserListener.onLogout(11, "注销成功", cParams);
			}
			
			@Override
			public void onFailed(ObraTixError error) {
				mUserListener.onLogout(12, "注销失败", cParams);
			}
			
			@Override
			public void onError(ObraTixError error) {
				mUserListener.onLogout(12, "注销失败", cParams);
			}
		});
	}

	@Override
	public void guestRegist(Activity activity, final String tips)
	{
		
	}

	@Override
	public void updateUserInfo(Activity activity, LHUser user)
	{
		// Stored for LHPayProxy, which parses this user's uid.
		BiliHelper.getInstance().setUser(user);
	}
	

	@Override
	public void setUserListener(Activity activity, IUserListener listener) {
		this.mUserListener = listener;
	}




	
}
