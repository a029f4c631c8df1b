package com.obratix.android.utils;

import com.obratix.android.api.ErrorMessages;
import com.obratix.android.api.asynchttp.HttpDNSConfig;

import java.util.LinkedList;

/**
 * Start-up work of the SDK's network layer: looks up the account hosts in the background, so
 * that the first login finds their names cached.
 */
public class SdkInitializer {

    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        final LinkedList hosts = ErrorMessages.hosts("login");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Object host : hosts) {
                    try {
                        HttpDNSConfig.queryCacheGet((String) host);
                    } catch (Exception e) {
                        LogUtils.e("SdkInitializer", "lookup failed: " + host);
                    }
                }
            }
        }, "sdk-host-lookup").start();
    }
}
