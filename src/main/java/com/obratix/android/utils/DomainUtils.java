package com.obratix.android.utils;

import android.net.Uri;

/**
 * Host names of URLs.
 */
public class DomainUtils {

    /** Host of url ("" when it has none). */
    public static String getDomain(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
