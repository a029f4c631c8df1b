package com.obratix.android.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * The game's activity and the parsing of host lists that the server sends.
 */
public class ActivityUtils {

    private static WeakReference<Activity> activity;

    public static void setActivity(Activity act) {
        activity = new WeakReference<Activity>(act);
    }

    /**
     * Host list of an 800011 answer: entries "scheme://host[:port]" separated by commas,
     * semicolons or white space. Entries that are not http(s) URLs are skipped; paths are dropped.
     */
    public static LinkedList parseHostList(String text) {
        LinkedList hosts = new LinkedList();
        if (TextUtils.isEmpty(text)) {
            return hosts;
        }
        for (String part : text.split("[,;\\s]+")) {
            Uri uri = Uri.parse(part.trim());
            String scheme = uri.getScheme();
            if (("http".equals(scheme) || "https".equals(scheme)) && !TextUtils.isEmpty(uri.getHost())) {
                String host = scheme + "://" + uri.getEncodedAuthority();
                if (!hosts.contains(host)) {
                    hosts.add(host);
                }
            }
        }
        return hosts;
    }
}
