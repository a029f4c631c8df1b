/*
 * Keeps Main's serviceBinder in step with the bound service, setting it on connect and clearing it
 * to null on disconnect. On connect, the service gets a clone of Main's dataParams and the
 * predefined config.
 */
package com.android.data.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.data.sdk.service.SdkServiceBinder;
import com.android.data.sdk.utils.LogUtils;

final class MainServiceConnection implements ServiceConnection {

    private Main main;

    MainServiceConnection(Main main) {
        this.main = main;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.e("onServiceConnected");
        // This cast sits outside the try, so a binder of another type would throw here rather than
        // be logged.
        main.serviceBinder = (SdkServiceBinder) service;
        try {
            main.serviceBinder.initData(main.dataParams.clone(), main.predefined);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        main.serviceBinder = null;
        LogUtils.e("onServiceDisconnected");
    }
}
