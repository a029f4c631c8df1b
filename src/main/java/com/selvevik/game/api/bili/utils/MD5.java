package com.selvevik.game.api.bili.utils;

import com.android.data.sdk.api.SdkConfigManager;

/**
 * Signs data with a key: the hex MD5 of data followed by key.
 */
public class MD5
{
	public static String sign(String data, String key) {
		return SdkConfigManager.md5(data + key);
	}
}
