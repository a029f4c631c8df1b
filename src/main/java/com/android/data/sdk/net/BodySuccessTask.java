/*
 * Carries a response body to the call's success callback, so the callback runs on whichever thread
 * executes this task.
 */
package com.android.data.sdk.net;

/**
 * 请求成功execTack
 */
final class BodySuccessTask implements Runnable {
    private HttpCall call;
    private String body;

    BodySuccessTask(HttpCall call, String body) {
        this.call = call;
        this.body = body;
    }

    @Override
    public final void run() {
        call.callback.onSuccess(body);
    }
}
