/*
 * Entry point of the data SDK. The constructor applies the PreDefined settings to SdkConfig before
 * building the shared report model, login hands the setup to LoginTask on a background thread, and
 * appOnline then binds the report service. MainServiceConnection fills serviceBinder once the bind
 * completes. appOnline, appOffline and appDestroy all synchronize on lock, because serviceBinder
 * and connection are also changed from the connection's side. appOnline does nothing until
 * LoginTask has set a login uuid.
 */
package com.android.data.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.data.sdk.api.SdkConfig;
import com.android.data.sdk.api.SdkConfigManager;
import com.android.data.sdk.domain.model.DataParamsModel;
import com.android.data.sdk.domain.model.DataUpModel;
import com.android.data.sdk.service.SdkServiceBinder;
import com.android.data.sdk.utils.CommonTools;
import com.android.data.sdk.utils.LogUtils;
import com.android.data.sdk.utils.ThreadHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 数据 SDK 入口: 登录 (LoginTask) 后绑定上报服务, 服务按间隔发送心跳.
 * appOnline/appOffline/appDestroy 开始、暂停和结束心跳与服务绑定.
 */
public class Main {
    /**
     * Guards serviceBinder, connection and bindContext across the online, offline and destroy
     * calls.
     */
    final Object lock = new Object();
    DataUpModel dataParams;
    PreDefined predefined;
    /**
     * Set by MainServiceConnection once the service is bound, null otherwise.
     */
    SdkServiceBinder serviceBinder;
    private MainServiceConnection connection;
    private Context bindContext;

    public Main(PreDefined predefined) {
        this.predefined = predefined;
        // The host lists and timeouts must be in place before any request.
        SdkConfig.getInstance().applyPreDefined(predefined);
        this.dataParams = new DataUpModel(predefined);
    }

    /**
     * 后台执行登录: 参数检查、设备信息、渠道号、设备上报, 然后拉取网络配置并上线
     */
    public void login(Activity activity, String appKey, DataParamsModel params) {
        ThreadHelper.runInBackground(new LoginTask(this, appKey, params, activity));
    }

    /**
     * 默认从 assets 中的渠道文件读取渠道号, 没有时为 "1"
     */
    protected void readChannelId(Activity activity, DataUpModel dataUpModel) {
        String channelId = "";
        try {
            // The channel file in assets is named after the app key.
            InputStream in = activity.getAssets().open(predefined.getAppKey());
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line = reader.readLine();
                // Only the first line counts, trimmed, so " 42 \n" gives "42".
                channelId = line == null ? "" : line.trim();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.d("No channel file " + predefined.getAppKey());
        }
        // An empty file or a blank first line also gives "1".
        dataUpModel.setChannel_id(TextUtils.isEmpty(channelId) ? "1" : channelId);
    }

    /**
     * 上报设备信息 (login 为 true 时是登录时的上报)
     */
    void reportDeviceInfo(boolean login) {
        // Works on a clone so that setting action_name does not change the shared dataParams.
        DataUpModel report = dataParams.clone();
        report.setAction_name(login ? "device_login" : "device");
        HashMap map = CommonTools.getInstance().params2BodyMap(report);
        // The app key only signs; it is never sent.
        map.remove("appkey");
        new SdkConfigManager(predefined).sendInfocReport(map);
    }

    /**
     * 上线: 登录完成后绑定上报服务 (服务连接后开始心跳), 已绑定时恢复心跳
     */
    public void appOnline(Activity activity) {
        synchronized (lock) {
            if (dataParams.getLogin_uuid() == null) {
                // LoginTask has not filled the params yet; its callback brings the app online.
                return;
            }
            // Already bound: only the heartbeat is resumed.
            if (serviceBinder != null) {
                serviceBinder.startHeartbeat();
            } else if (connection == null) {
                // Binds on the application context so that the bind does not depend on this
                // activity's lifetime, and unbinding later uses the same context.
                bindContext = activity.getApplicationContext();
                connection = new MainServiceConnection(this);
                Intent intent = new Intent(bindContext, predefined.getServiceClass());
                if (!bindContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    LogUtils.e("bind data service failed");
                    // Clearing connection lets a later appOnline try to bind again.
                    connection = null;
                }
            }
        }
    }

    /**
     * 下线: 暂停心跳, 服务保持绑定
     */
    public void appOffline(Activity activity) {
        synchronized (lock) {
            if (serviceBinder != null) {
                serviceBinder.stopHeartbeat();
            }
        }
    }

    /**
     * 结束心跳并解除服务绑定
     */
    public void appDestroy(Activity activity) {
        synchronized (lock) {
            if (serviceBinder != null) {
                serviceBinder.stopHeartbeat();
                // With both binder and connection cleared, the next appOnline binds anew instead
                // of only resuming.
                serviceBinder = null;
            }
            if (connection != null) {
                try {
                    bindContext.unbindService(connection);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }
                // Cleared even when unbindService throws, so the SDK does not keep a connection it
                // has given up.
                connection = null;
            }
        }
    }
}
