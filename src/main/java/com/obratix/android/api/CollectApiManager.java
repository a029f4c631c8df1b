/*
 * Starts the reporting background work. The first init stores the application context in the
 * shared static appContext and starts the cache flusher and an ActivateRetryThread. Every call,
 * first or not, starts a new ActivateThread.
 */
package com.obratix.android.api;

import android.content.Context;

public class CollectApiManager {
    private static CollectApiManager instance;
    static Context appContext;
    private static Thread flushThread;

    private CollectApiManager(final Context context) {
        super();
        CollectApiManager.appContext = context.getApplicationContext();
    }

    public static void init(final Context context) {
        if (CollectApiManager.instance == null) {
            CollectApiManager.instance = new CollectApiManager(context);
            // flushThread is built in the static initializer and started only inside this branch,
            // so repeated init calls never start it twice.
            CollectApiManager.flushThread.start();
            new ActivateRetryThread(CollectApiManager.appContext).start();
        }
        // Outside the null check, so each init spawns one; it ends at once when the preference
        // already holds the activation flag.
        new ActivateThread().start();
    }

    static {
        CollectApiManager.flushThread = new Thread(new CollectApiCacheFlusher());
    }
}
