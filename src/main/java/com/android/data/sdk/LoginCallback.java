/*
 * Forwards the ready signal by calling appOnline on the task's Main with the task's activity.
 */
package com.android.data.sdk;

import com.android.data.sdk.api.OnReadyCallback;

final class LoginCallback implements OnReadyCallback {
    private LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onReady() {
        task.main.appOnline(task.activity);
    }
}
