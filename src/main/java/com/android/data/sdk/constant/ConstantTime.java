package com.android.data.sdk.constant;

/**
 * Default times of the data SDK, all in milliseconds.
 */
public final class ConstantTime {

    /**
     * 通用请求连接超时
     */
    public static final long DEFAULT_COMMON_CONNECT_TIMEOUT = 10000L;

    /**
     * 通用请求读取超时
     */
    public static final long DEFAULT_COMMON_READ_TIMEOUT = 10000L;

    /**
     * host嗅探连接超时
     */
    public static final long DEFAULT_SNIFF_CONNECT_TIMEOUT = 3000L;

    /**
     * host嗅探读取超时
     */
    public static final long DEFAULT_SNIFF_READ_TIMEOUT = 3000L;

    /**
     * 线程池空闲线程存活时间
     */
    public static final long DEFAULT_THREAD_POOL_KEEP_ALIVE_TIME = 60000L;

    /**
     * 心跳间隔
     */
    public static final long DEFAULT_TIME_INTERVAL = 5 * 60000L;

    /**
     * 心跳最小间隔
     */
    public static final long MINIMUM_TIME_INTERVAL = 60000L;
}
