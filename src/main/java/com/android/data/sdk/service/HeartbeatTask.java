/*
 * Runnable that the binder posts to its handler; each run calls sendHeartbeat, which reposts it.
 */
package com.android.data.sdk.service;

final class HeartbeatTask implements Runnable {
    private SdkServiceBinder binder;

    HeartbeatTask(SdkServiceBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        binder.sendHeartbeat();
    }
}
