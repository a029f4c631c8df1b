package com.obratix.android.dc;

import com.android.data.sdk.constant.ConstantTime;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.dc.activity.BSGameAntiIndulegnceActivity;
import com.obratix.android.dc.service.DcUpService;

/**
 * Fixed settings that DcPreDefined hands to the data SDK.
 */
final class DcConstants {
    /**
     * http server list for fail to request from cdnUrl
     */
    static String[] defaultHttpList = serverOr(new String[]{
            "http://line3-realtime-api.data.example",
            "http://line1-realtime-api.data.example"
    });
    /**
     * https server list for fail to request from cdnUrl
     */
    static String[] defaultHttpsList = serverOr(new String[]{
            "https://line3-realtime-api.data.example",
            "https://line1-realtime-api.data.example"
    });

    /**
     * Hot config fetched first. The two server lists are only the fallback.
     */
    static String cdnUrl = onServer("https://static.data.example/sdk/dataSdkHotConfig.json");
    /**
     * sdk version
     */
    static String sdkVersion = "2.0.2";
    static int env =  0;
    static long intervalTime = ConstantTime.DEFAULT_TIME_INTERVAL;
    static long minimumIntervalTime = ConstantTime.MINIMUM_TIME_INTERVAL;
    static Class serviceClass = DcUpService.class;
    static Class activity1Class = BSGameAntiIndulegnceActivity.class;

    /**
     * Manifest meta-data key that DcMain.readChannelId reads first, before the base lookup.
     */
    static String channelIdKey = "BILIGAME_CHANNELID";

    /**
     * The server setting, when present, replaces a host list with its one host.
     */
    private static String[] serverOr(String[] hosts) {
        String server = ErrorMessages.serverSetting();
        return server == null ? hosts : new String[]{trimSlash(server)};
    }

    /**
     * The server setting, when present, replaces the scheme, host and port of url; the path stays.
     */
    private static String onServer(String url) {
        String server = ErrorMessages.serverSetting();
        if (server == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return trimSlash(server) + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String trimSlash(String server) {
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
