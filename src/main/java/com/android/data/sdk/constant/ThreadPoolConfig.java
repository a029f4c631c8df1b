/*
 * Mutable static core and maximum pool sizes, read when RequestExecutor first builds its pool.
 */
package com.android.data.sdk.constant;

public final class ThreadPoolConfig {

    /**
     * 线程池核心线程数
     */
    public static int corePoolSize = 5;

    /**
     * 线程池最大线程数
     */
    public static int maxPoolSize = 20;
}
