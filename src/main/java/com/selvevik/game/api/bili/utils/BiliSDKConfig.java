package com.selvevik.game.api.bili.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the game's ids from the settings file that ships in the plug-in's assets (merchant_id,
 * app_id, server_id, app_key), once.
 */
public class BiliSDKConfig
{
	public static final String FILE_NAME = "bili_config.properties";

	private static BiliConfig config;

	public static synchronized BiliConfig getConfig(Activity activity) {
		if (config == null) {
			Properties props = new Properties();
			try (InputStream in = activity.getAssets().open(FILE_NAME)) {
				props.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + FILE_NAME, e);
			}
			config = new BiliConfig(props.getProperty("merchant_id"), props.getProperty("app_id"),
			        props.getProperty("server_id"), props.getProperty("app_key"));
		}
		return config;
	}
}
