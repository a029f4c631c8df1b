/*
 * Holds one process-wide thread pool for running request tasks, built lazily on the first
 * getInstance call with sizes from ThreadPoolConfig. The pool hands work straight to a thread
 * through a SynchronousQueue and silently discards a command when all maxPoolSize threads are
 * busy. reconfigure swaps in a new pool with the same queue and discard policy. execute uses the
 * pool while it is open, and otherwise starts a fresh thread for each command.
 */
package com.android.data.sdk.net;

import com.android.data.sdk.constant.ConstantTime;
import com.android.data.sdk.constant.ThreadPoolConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */
public final class RequestExecutor {
    /**
     * 单例实例
     */
    private static RequestExecutor instance;
    /**
     * 请求线程池
     */
    private static ExecutorService executor;
    /**
     * 单例锁
     */
    private static final Object lock = new Object();

    /**
     * 单例获取RequestExecutor
     *
     * @return RequestExecutor
     */
    public static RequestExecutor getInstance() {
        // Double-checked under lock so that only one instance and one pool are created. Because
        // the pool is made here, execute calls made before getInstance or reconfigure each get a
        // new thread.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestExecutor();
                    // 线程池核心线程数
                    int corePoolSize = ThreadPoolConfig.corePoolSize;
                    // 线程池最大线程数
                    int maxPoolSize = ThreadPoolConfig.maxPoolSize;
                    // 线程池线程存活时间
                    long keepAliveTime = ConstantTime.DEFAULT_THREAD_POOL_KEEP_ALIVE_TIME;
                    // With the default 5 core and 20 maximum threads, a 21st task that arrives
                    // while 20 are running is dropped without error.
                    executor = new ThreadPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            keepAliveTime,
                            TimeUnit.MILLISECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy()
                    );
                }
            }
        }
        return instance;
    }

    /**
     * 重新设置线程池参数
     *
     * @param corePoolSize  线程池核心参数数量
     * @param maxPoolSize   线程池最大线程数
     * @param keepAliveTime 线程存活时间
     */
    public static void reconfigure(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        // Shuts the old pool down and replaces it for later execute calls. keepAliveTime is read as
        // milliseconds.
        if (executor != null) {
            // shutdown lets running tasks finish but refuses new ones.
            executor.shutdown();
        }
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    /**
     * 执行方法
     *
     * @param command 执行对象
     */
    public static void execute(Runnable command) {
        if (executor != null && !executor.isShutdown()) {
            executor.execute(command);
        } else {
            Thread thread = new Thread(command);
            thread.start();
        }
    }
}
