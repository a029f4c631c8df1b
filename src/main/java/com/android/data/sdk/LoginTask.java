/*
 * Runs one login on a worker thread while holding Main's lock. The appkey, when non-empty, is set
 * on the parameters, which are then checked for completeness. If they pass, they and fresh device
 * info are handed with Main's dataParams to copyParentObject. A new login uuid is created, channel
 * and device info are handled, and a network config request is made whose ready callback brings
 * the activity online.
 */
package com.android.data.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.android.data.sdk.domain.model.DeviceInfoModel;
import com.android.data.sdk.utils.CommonTools;
import com.android.data.sdk.utils.LogUtils;

final class LoginTask implements Runnable {
    final Activity activity;
    final Main main;
    private DataParamsModel dataParams;
    private String appkey;

    LoginTask(Main main, String appkey, DataParamsModel dataParams, Activity activity) {
        this.main = main;
        this.appkey = appkey;
        this.dataParams = dataParams;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // All steps run under main.lock, so other blocks synchronized on that object cannot change
        // Main's dataParams partway through them.
        synchronized (main.lock) {
            try {
                //检查logindParams 中，信息是否完整
                if (!TextUtils.isEmpty(appkey)) {
                    dataParams.setAppkey(appkey);
                }
                String errorMsg = CommonTools.getInstance().checkIntegrity(dataParams);
                // An empty message means the check passed; otherwise the message is only logged
                // and the login stops here.
                if (TextUtils.isEmpty(errorMsg)) {
                    CommonTools.getInstance().copyParentObject(main.dataParams, dataParams);
                    //更新deviceInfo的值到dataParams中
                    DeviceInfoModel deviceInfo = new DeviceInfoModel();
                    deviceInfo.handerDevice(activity, main.predefined);
                    CommonTools.getInstance().copyParentObject(main.dataParams, deviceInfo);
                    main.dataParams.newLogin_uuid();
                    // channel info
                    main.readChannelId(activity, main.dataParams);
                    // 上报设备信息
                    main.reportDeviceInfo(true);

                    // appOnline is not called during this run; it happens only when
                    // LoginCallback.onReady fires.
                    new com.android.data.sdk.api.SdkConfigManager(main.predefined).requestNetworkConfig(activity, new LoginCallback(this));
                } else {
                    LogUtils.d(errorMsg);
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }
}
