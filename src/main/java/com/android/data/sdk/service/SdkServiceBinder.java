/*
 * Binder for the report service. initData stores the report model, requests the upload config and
 * starts the heartbeat. The heartbeat is a HeartbeatTask on a main-looper Handler that
 * sendHeartbeat reposts after each beat, while running and the manager's antiIndulgenceSent flag
 * decide whether it goes on. Every method that touches this state is synchronized on the binder.
 */
package com.android.data.sdk.service;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.api.SdkConfigManager;
import com.android.data.sdk.domain.model.DataUpModel;

/**
 * 上报服务的 Binder: 拉取业务配置 (/app/time/conf) 并按间隔发送防沉迷心跳
 */
public class SdkServiceBinder extends Binder {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HeartbeatTask heartbeatTask = new HeartbeatTask(this);
    private DataUpModel dataParams;
    private PreDefined predefined;
    private SdkConfigManager manager;
    private boolean running;

    public SdkServiceBinder(Context context) {
        this.context = context;
    }

    /**
     * 设置上报参数, 请求业务配置并开始心跳
     */
    public synchronized void initData(DataUpModel dataParams, PreDefined predefined) {
        this.dataParams = dataParams;
        this.predefined = predefined;
        this.manager = new SdkConfigManager(predefined);
        manager.requestUploadConfig(context, dataParams, new UploadConfigCallback());
        // Resets running so that the startHeartbeat right below posts a beat.
        running = false;
        startHeartbeat();
    }

    public synchronized void startHeartbeat() {
        // Skips starting before initData, while already running, and after the anti-indulgence
        // stop.
        if (manager == null || running || manager.antiIndulgenceSent) {
            return;
        }
        running = true;
        // The first beat is posted with no delay, and later ones are spaced by sendHeartbeat.
        handler.post(heartbeatTask);
    }

    public synchronized void stopHeartbeat() {
        running = false;
        // Removes a beat that is already posted and waiting, so stopping takes effect before the
        // next interval.
        handler.removeCallbacks(heartbeatTask);
    }

    /**
     * 发送一次心跳并安排下一次; 防沉迷要求停止 (类型 2、4) 后不再发送
     */
    synchronized void sendHeartbeat() {
        // A beat that was posted before a stop does nothing and is not reposted.
        if (!running) {
            return;
        }
        // Once the anti-indulgence flag is set, the beat ends the heartbeat for good until running
        // is set again.
        if (manager.antiIndulgenceSent) {
            running = false;
            return;
        }
        DataUpModel heartbeat = dataParams.clone();
        heartbeat.setAction_name("heartbeat");
        manager.requestAntiIndulgence(heartbeat, predefined, context);
        // Uses the larger of the configured and the minimum interval, so a configured 30000
        // against a 60000 minimum waits 60000 ms.
        long interval = Math.max(predefined.getIntervalTime(), predefined.getMinimumIntervalTime());
        handler.postDelayed(heartbeatTask, interval);
    }
}
