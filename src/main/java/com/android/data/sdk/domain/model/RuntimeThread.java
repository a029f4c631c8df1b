package com.android.data.sdk.domain.model;

/**
 * Thread a request callback runs on: the main thread, the request's pool thread, or the thread
 * that enqueued the request.
 */
public enum RuntimeThread {
    MAIN,
    EXECUTOR,
    CALLER
}
