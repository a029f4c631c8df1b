/*
 * Implements the extension hooks, of which only role reporting does any work; the user center,
 * score, anti-addiction, BBS and real-name calls are empty.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;
import android.util.Log;

import com.obratix.android.ObraTix;
import com.selvevik.game.api.bili.utils.BiliConfig;
import com.selvevik.game.api.bili.utils.BiliHelper;
import com.selvevik.game.api.bili.utils.BiliSDKConfig;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHScore;
import com.selvevik.game.api.connector.IExtend;
import com.selvevik.game.api.connector.IHandleCallback;

public class LHExtendProxy implements IExtend
{

	@Override
	public void enterUserCenter(Activity activity)
	{
	
	}

	@Override
	public void uploadScore(Activity activity, LHScore score,
	        IHandleCallback listener)
	{
		
	}

	@Override
	public void antiAddictionQuery(Activity activity,
	        IHandleCallback callback)
	{

	}

	@Override
	public void enterBBS(Activity activity)
	{

	}

	@Override
	public void submitRoleData(Activity activity, LHRole role)
	{
		// Cached for every data type, because LHPayProxy later reads the role name from
		// BiliHelper.
		BiliHelper.getInstance().setRole(role);
		ObraTix gameSdk = ObraTix.getInstance();
		BiliConfig config = BiliSDKConfig.getConfig(activity);
		String roleName = role.getRoleName();
		String roleId = role.getRoledId();
		String serverId = config.getServerId();
		String serverName = role.getZoneName();
		
		// Only createRole and loginRole reach the SDK; other data types are only cached.
		if (role.getDataType() == LHRoleDataType.createRole) {
			gameSdk.createRole(roleName, roleId);
		} else if (role.getDataType() == LHRoleDataType.loginRole) {
			// The server id comes from the config, not the role, and the role's zone name serves
			// as the server name.
			gameSdk.notifyZone(serverId, serverName, roleId, roleName);
			Log.e("bilibili set info :",serverId + "|" +serverName + "|" + roleId + "|" +roleName);
		}
		
	}


	@Override
	public void realNameRegister(Activity activity, IHandleCallback callback)
	{

	}

}
