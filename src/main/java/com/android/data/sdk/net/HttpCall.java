/*
 * Runs one HTTP request through OkHttp and delivers either the body text or an error to a
 * ConfigResponseCallback, on the thread chosen by RuntimeThread. enqueue is the entry point: it
 * captures a Handler for the calling thread when results must return there, then runs
 * executeRequest either on a background worker via RequestTask or inline. executeRequest and
 * dispatchFailure share the same thread-routing rule. MAIN posts a task to the main thread,
 * EXECUTOR calls the callback directly on the thread that ran the request, and CALLER posts to the
 * captured Handler.
 */
package com.android.data.sdk.net;

import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.android.data.sdk.api.ConfigResponseCallback;
import com.android.data.sdk.domain.model.RuntimeThread;
import com.android.data.sdk.utils.ThreadHelper;

import java.io.IOException;

/**
 * Http请求核心类
 */
public final class HttpCall {
    /**
     * 是否异步
     */
    private boolean async;
    /**
     * 工作线程
     */
    private RuntimeThread thread;
    /**
     * 请求结果回调
     */
    ConfigResponseCallback callback;

    HttpCall(boolean async, RuntimeThread thread, ConfigResponseCallback callback) {
        this.async = async;
        this.thread = thread;
        this.callback = callback;
    }

    /**
     * 请求核心方法
     *
     * @param client OkHttp
     * @param request Request
     * @param retainHandler 调用者的Handler
     */
    final void executeRequest(OkHttpClient client, Request request, Handler retainHandler) {
        Response response;
        try {
            // execute blocks the current thread until a response arrives or the call fails; any
            // failure goes to dispatchFailure and ends the method.
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            this.dispatchFailure(e, retainHandler);
            return;
        }

        // With no callback the request still runs, but its outcome is dropped and the response
        // closed.
        if (callback != null) {
            // isSuccessful is true only for codes 200 to 299.
            if (response.isSuccessful()) {
                ResponseBody body = null;
                try {
                    body = response.body();
                    if (body != null) {
                        ThreadHelper threadHelper = ThreadHelper.getInstance();
                        // The whole body is read into memory before delivery is scheduled, so the
                        // body can be closed in finally even when the callback is posted to
                        // another thread.
                        final String result = body.string();
                        BodySuccessTask bodySuccessTask = new BodySuccessTask(this, result);
                        switch (thread) {
                            case MAIN:
                                threadHelper.postToMainThread(bodySuccessTask);
                                break;
                            case EXECUTOR:
                                // This call runs inline inside the try, so an exception thrown by
                                // onSuccess is caught below and reported again through onFailure.
                                callback.onSuccess(result);
                                break;
                            case CALLER:
                            default:
                                ThreadHelper.postToHandler(retainHandler, bodySuccessTask);
                                break;
                        }
                    } else {
                        this.dispatchFailure(new IllegalArgumentException("response body is null!"), retainHandler);
                    }
                } catch (Throwable e) {
                    this.dispatchFailure(e, retainHandler);
                } finally {
                    if (body != null) {
                        body.close();
                    }
                }
            } else {
                response.close();
                // Builds a message such as "HTTP_CODE: 404 ,HTTP_MESSAGE: Not Found".
                String httpCode = "HTTP_CODE: " + response.code();
                String httpMessage = " ,HTTP_MESSAGE: " + response.message();
                this.dispatchFailure(new IOException(httpCode + httpMessage), retainHandler);
            }
        } else {
            response.close();
        }
    }

    /**
     * 请求失败回调
     *
     * @param e             异常信息
     * @param retainHandler 调用者的Handler
     */
    private void dispatchFailure(Throwable e, Handler retainHandler) {
        // Does nothing when no callback was given; otherwise the error takes the same thread route
        // that a success would.
        if (callback != null) {
            ThreadHelper threadHelper = ThreadHelper.getInstance();
            FailureTask failureTask = new FailureTask(this, e);
            switch (thread) {
                case MAIN:
                    threadHelper.postToMainThread(failureTask);
                    break;
                case EXECUTOR:
                    callback.onFailure(e);
                    break;
                case CALLER:
                default:
                    ThreadHelper.postToHandler(retainHandler, failureTask);
                    break;
            }
        }
    }

    /**
     * 入队方法
     *
     * @param client  OkHttp
     * @param request 请求源
     */
    public final void enqueue(OkHttpClient client, Request request) {
        Handler retainHandler = null;
        // 回调在调用者线程时保存当前线程的Handler
        if (thread == RuntimeThread.CALLER) {
            // The Handler must be prepared here, on the caller's own thread, before any hand-off
            // to a background worker.
            retainHandler = ThreadHelper.prepareHandler();
        }
        // 异步时放到后台执行，否则在当前线程直接执行
        if (async) {
            RequestTask task = new RequestTask(this, client, request, retainHandler);
            ThreadHelper.runInBackground(task);
        } else {
            this.executeRequest(client, request, retainHandler);
        }
    }
}
