/*
 * Small threading helpers: posting to a Handler, creating a Handler for the current thread,
 * running work on the shared RequestExecutor, and posting to the main looper through the lazily
 * created singleton.
 */
package com.android.data.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.data.sdk.net.RequestExecutor;

public class ThreadHelper {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile ThreadHelper instance;

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public static void postToHandler(Handler handler, Runnable runnable) {
        // A null handler or a null runnable is silently ignored.
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    /**
     * A Handler on the calling thread's looper, prepared when the thread has none. Its callbacks
     * run once the calling thread loops.
     */
    public static Handler prepareHandler() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        return new Handler(Looper.myLooper());
    }

    public static void runInBackground(Runnable runnable) {
        RequestExecutor.getInstance();
        RequestExecutor.execute(runnable);
    }

    public final void postToMainThread(Runnable runnable) {
        // A new Handler is created on the main looper for each call, so the runnable runs on the
        // main thread after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        postToHandler(handler, runnable);
    }
}
