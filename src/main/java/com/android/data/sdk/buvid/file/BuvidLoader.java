/*
 * Computes a device ID, upper-cases it and stores it into a BuvidManager's buvid field under the
 * BuvidManager class lock, as a Runnable that can run on any thread.
 */
package com.android.data.sdk.buvid.file;

import android.content.Context;

/**
 * 生成buvid并写入BuvidManager的任务
 */
final class BuvidLoader implements Runnable {
    private BuvidManager manager;
    private Context context;

    BuvidLoader(BuvidManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        String result = BuvidManager.generateBuvid(context).toUpperCase();
        // Uses the same class lock that getBuvid reads under, so the stored value is visible to
        // it.
        synchronized (BuvidManager.class) {
            manager.buvid = result;
        }
    }
}
