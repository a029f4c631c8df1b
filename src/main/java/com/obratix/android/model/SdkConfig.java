package com.obratix.android.model;

import android.app.Activity;
import android.content.Context;

import com.obratix.android.ObraTix;
import com.obratix.android.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The game's parameters for the SDK's requests, set at initialisation and by the login screen.
 */
public class SdkConfig {
    public static String appId;
    public static String merchantId;
    public static String serverId;
    public static String channelId;
    public static String sdkVersion;
    public static String zoneUrl;
    public static String key;
    public static String appKey;
    public static boolean bindOnly = false;

    /**
     * The plug-in passes its merchantId, appId, serverId and appKey in the positions that
     * ObraTix.initialize names gameId, appId, sdkKey and channelId. The channel id comes from
     * distributor.txt.
     */
    public static void fill(Activity activity, String merchantId, String appId, String serverId, String appKey,
                            String sdkName, String sdkVersion, boolean isBili, String version) {
        SdkConfig.merchantId = merchantId;
        SdkConfig.appId = appId;
        SdkConfig.serverId = serverId;
        SdkConfig.appKey = appKey;
        SdkConfig.channelId = ObraTix.getChannelId(activity);
        SdkConfig.sdkVersion = sdkVersion;
    }

    /**
     * The trimmed text of the named file, from the assets or else the app's files directory;
     * "" when it is missing or unreadable.
     */
    public static String readFile(Context context, String name) {
        InputStream in = null;
        try {
            try {
                in = context.getAssets().open(name);
            } catch (Exception e) {
                File file = new File(context.getFilesDir(), name);
                if (!file.isFile()) {
                    return "";
                }
                in = new FileInputStream(file);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8").trim();
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
