/*
 * A mutable pair of connect and read timeouts, stored as plain longs in UNIT; for example, 10000
 * means 10 s. No range check is made, so zero or negative values are kept as given.
 */
package com.android.data.sdk.domain.model;

import java.util.concurrent.TimeUnit;

/**
 * 连接与读取超时, 单位为 UNIT
 */
public class Timeout {
    public static final TimeUnit UNIT = TimeUnit.MILLISECONDS;

    private long connectTimeout;
    private long readTimeout;

    public Timeout(long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }
}
