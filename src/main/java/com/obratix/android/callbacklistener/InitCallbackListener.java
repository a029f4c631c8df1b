/*
 * Reports whether initialization succeeded or failed, with no data for either outcome.
 */
package com.obratix.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
