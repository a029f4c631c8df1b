/*
 * Carries an error to the call's failure callback, so the callback runs on whichever thread
 * executes this task.
 */
package com.android.data.sdk.net;

/**
 * 请求失败execTack
 */
final class FailureTask implements Runnable {
    private HttpCall call;
    private Throwable e;

    FailureTask(HttpCall call, Throwable e) {
        this.call = call;
        this.e = e;
    }

    @Override
    public final void run() {
        call.callback.onFailure(e);
    }
}
