/*
 * Creates non-daemon, normal-priority threads named pool-N-thread-M, where N comes from a counter
 * shared by every factory and M counts per factory.
 */
package com.android.data.sdk.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设置线程池名称
 */
final class NamedThreadFactory implements ThreadFactory {
    /**
     * 线程池编号
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    /**
     * 线程的组
     */
    private final ThreadGroup group;
    /**
     * 线程号
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    /**
     * 线程命名前缀
     */
    private final String namePrefix;

    @Override
    public final Thread newThread(Runnable r) {
        // A stack size of zero lets the VM choose its default; the first factory's second thread
        // is named pool-1-thread-2.
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        // 设置线程为正常优先级
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }

    NamedThreadFactory() {
        SecurityManager s = System.getSecurityManager();
        // The group is fixed at construction time from the constructing thread, not from the
        // thread that later calls newThread.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
    }
}
