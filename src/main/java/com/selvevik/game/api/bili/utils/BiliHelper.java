package com.selvevik.game.api.bili.utils;

import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHUser;

/**
 * Holds the logged-in user and the submitted role for the pay call.
 */
public class BiliHelper
{
	public static String biliNickName;

	private static final BiliHelper instance = new BiliHelper();

	private LHUser user;
	private LHRole role;

	public static BiliHelper getInstance() {
		return instance;
	}

	public LHUser getUser() {
		return user;
	}

	public void setUser(LHUser user) {
		this.user = user;
	}

	public LHRole getRole() {
		return role;
	}

	public void setRole(LHRole role) {
		this.role = role;
	}
}
