/*
 * A bound service in the app's own process that hands out one SdkServiceBinder. The binder is
 * created with the service and its heartbeat is stopped when the service is destroyed.
 */
package com.obratix.android.dc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.data.sdk.service.SdkServiceBinder;

/**
 * 数据上报服务 (same process); its binder sends the heartbeat.
 */
public class DcUpService extends Service {
    private SdkServiceBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new SdkServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder made in onCreate.
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.stopHeartbeat();
        super.onDestroy();
    }
}
