/*
 * Immutable holder of the four channel settings. Its constructor is package-private, so only
 * classes in this package build it, and each getter returns its stored value as given.
 */
package com.selvevik.game.api.bili.utils;

/**
 * The game's ids and key for this channel, as read by BiliSDKConfig.
 */
public class BiliConfig
{
	private final String merchantId;
	private final String appId;
	private final String serverId;
	private final String appKey;

	BiliConfig(String merchantId, String appId, String serverId, String appKey) {
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverId = serverId;
		this.appKey = appKey;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getAppId() {
		return appId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getAppKey() {
		return appKey;
	}
}
