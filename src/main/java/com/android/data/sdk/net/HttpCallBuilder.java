/*
 * Collects the settings for an HttpCall. The defaults are asynchronous execution with results on
 * the main thread, and no callback until callOn is used.
 */
package com.android.data.sdk.net;

import com.android.data.sdk.api.ConfigResponseCallback;
import com.android.data.sdk.domain.model.RuntimeThread;

/**
 * HttpCall构造器
 */
public final class HttpCallBuilder {
    /**
     * 是否异步
     */
    private boolean async;
    /**
     * 工作线程
     */
    private RuntimeThread thread;
    /**
     * ConfigResponseCallback
     */
    private ConfigResponseCallback callback;

    public HttpCallBuilder() {
        this.async = true;
        this.thread = RuntimeThread.MAIN;
    }

    public final HttpCall build() {
        return new HttpCall(this.async, this.thread, this.callback);
    }

    /**
     * A null callback builds a call whose results are discarded.
     */
    public final HttpCallBuilder callOn(RuntimeThread thread, ConfigResponseCallback callback) {
        this.thread = thread;
        this.callback = callback;
        return this;
    }

    public final HttpCallBuilder setAsync(boolean async) {
        // 参数被忽略，始终为异步
        this.async = true;
        return this;
    }
}
