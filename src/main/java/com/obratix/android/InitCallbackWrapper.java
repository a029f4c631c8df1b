/*
 * Wraps the caller's init listener so the splash screen is hidden when initialization ends. A
 * failure is passed on as success, so the wrapped listener only ever sees onSuccess, and on that
 * path the splash hide runs twice.
 */
package com.obratix.android;

import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.helper.SplashHelper;

class InitCallbackWrapper implements InitCallbackListener {
    final ObraTix sdk;
    final InitCallbackListener listener;
    InitCallbackWrapper(ObraTix sdk, InitCallbackListener listener){
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onFailed() {
        SplashHelper.hide(sdk.activity);
        onSuccess();
    }

    @Override
    public void onSuccess() {
         SplashHelper.hide(sdk.activity);
        // A null listener is allowed; the splash is still hidden.
        if (listener != null) listener.onSuccess();
    }


}
