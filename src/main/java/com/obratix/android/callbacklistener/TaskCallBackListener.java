package com.obratix.android.callbacklistener;

import android.os.Bundle;

/**
 * Progress and result of a background task; every method runs on the UI thread.
 */
public interface TaskCallBackListener {
    void onStart();

    void onFinish();

    void onSuccess(Bundle data);

    void onFailed(Bundle data);
}
