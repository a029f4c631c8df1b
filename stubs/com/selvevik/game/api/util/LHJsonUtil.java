// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.util;

import org.json.JSONObject;

import java.util.HashMap;

public class LHJsonUtil
{
	/** A JSON object with one member per map entry. */
	public static String toJsonStr(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
