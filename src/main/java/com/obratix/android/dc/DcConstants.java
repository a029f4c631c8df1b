package com.obratix.android.dc;

import com.android.data.sdk.constant.ConstantTime;
import com.obratix.android.dc.activity.BSGameAntiIndulegnceActivity;
import com.obratix.android.dc.service.DcUpService;

/**
 * Fixed settings that DcPreDefined hands to the data SDK.
 */
final class DcConstants {
    /**
     * http server list for fail to request from cdnUrl
     */
    static String[] defaultHttpList = new String[]{
            "http://line3-realtime-api.data.example",
            "http://line1-realtime-api.data.example"
    };
    /**
     * https server list for fail to request from cdnUrl
     */
    static String[] defaultHttpsList = new String[]{
            "https://line3-realtime-api.data.example",
            "https://line1-realtime-api.data.example"
    };

    /**
     * Hot config fetched first. The two server lists are only the fallback.
     */
    static String cdnUrl = "https://static.data.example/sdk/dataSdkHotConfig.json";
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
}
