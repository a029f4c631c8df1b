package com.obratix.android.utils;

import com.obratix.android.model.GameChannelInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The country/area entries of the phone-number picker, keyed by their id as text, and the key
 * of the selected one. The default entry is present from class load; the server list replaces it.
 */
public class ServerRegistry {

    public static Map servers = new LinkedHashMap<String, GameChannelInfo>();

    public static String selected = "86";

    static {
        servers.put("86", new GameChannelInfo(86, "\u4e2d\u56fd\u5927\u9646"));
    }
}
