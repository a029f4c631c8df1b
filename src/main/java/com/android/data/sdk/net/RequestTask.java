/*
 * Carries one HttpCall, together with its client, request and caller Handler, onto a background
 * thread, where run performs the blocking executeRequest so the enqueueing thread is not held.
 */
package com.android.data.sdk.net;

import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Http请求Runnable
 */
final class RequestTask implements Runnable {
    /**
     * 当前的请求
     */
    private HttpCall call;
    /**
     * OkHttp
     */
    private OkHttpClient client;
    /**
     * Http请求信息
     */
    private Request request;
    /**
     * Caller的Handler
     */
    private Handler handler;

    RequestTask(HttpCall call, OkHttpClient client, Request request, Handler retainHandler) {
        this.call = call;
        this.client = client;
        this.request = request;
        this.handler = retainHandler;
    }

    @Override
    public final void run() {
        call.executeRequest(client, request, handler);
    }
}
