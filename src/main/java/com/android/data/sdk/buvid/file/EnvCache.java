/*
 * Holds the primary and secondary environment values, read once from a public environment file and
 * guarded by a read-write lock. ensureLoaded triggers the load the first time it is called. The
 * getters take the read lock and return an empty string when no file was found.
 */
package com.android.data.sdk.buvid.file;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 自定义环境
 */
public final class EnvCache {
    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Starts as an empty BuvidCache, so getters called before ensureLoaded read its default
     * fields; after a load that found nothing it becomes null.
     */
    private static BuvidCache env = new BuvidCache();


    /**
     * 确保加载了本地保存的环境信息。
     */
    public static void ensureLoaded() {
        if (!initialized.get()) {
            loadEnvironment();
        }
    }

    public static String getPrimaryEnv() {
        lock.readLock().lock();
        try {
            return env == null ? "" : env.primaryEnv;
        } finally {
            lock.readLock().unlock();
        }
    }


    public static String getSecondaryEnv() {
        lock.readLock().lock();
        try {
            return env == null ? "" : env.secondaryEnv;
        } finally {
            lock.readLock().unlock();
        }
    }


    private static void loadEnvironment() {
        // Two threads can both pass this check and read the file; each then replaces env under the
        // write lock, and the later one wins.
        if (!initialized.get()) {
            // Tries the public name environment.pub before the private name environment, as
            // readPublicEnv orders them.
            BuvidCache newEnv = PublicEnvInterceptor.readPublicEnv("environment", "environment.pub");
            lock.writeLock().lock();
            try {
                if (newEnv != null) {
                    env = newEnv;
                } else {
                    env = null;
                }
                // Set even when nothing was found, so a missing file is not retried on later
                // calls.
                initialized.set(true);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
