package com.obratix.android.api.asynchttp;

import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.client.methods.HttpGet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Name lookup with a cache before GET requests: a host whose name does not resolve fails at once
 * (as an IOException) so that the caller moves to its next host. IP literals and local hosts are
 * left alone.
 */
public class HttpDNSConfig {

    static final long CACHE_TTL = 5 * 60 * 1000;

    private static final Map<String, Long> resolved = new HashMap<String, Long>();

    public static HttpGet queryCacheGet(String url) throws IOException {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            throw new IOException("no host in " + url);
        }
        if (!isLocal(host)) {
            lookup(host);
        }
        return new HttpGet(url);
    }

    private static void lookup(String host) throws UnknownHostException {
        long now = System.currentTimeMillis();
        synchronized (resolved) {
            Long at = resolved.get(host);
            if (at != null && now - at < CACHE_TTL) {
                return;
            }
        }
        InetAddress.getByName(host);
        synchronized (resolved) {
            resolved.put(host, now);
        }
    }

    private static boolean isLocal(String host) {
        return "localhost".equalsIgnoreCase(host)
                || host.matches("[0-9.]+")
                || host.indexOf(':') >= 0
                || host.startsWith("[");
    }
}
