/*
 * Holds the one data collection object of the process. Each dCInit stores the game's params and
 * exit listener, ends the previous DcMain and logs a new one in. The lifecycle methods forward to
 * the current DcMain and do nothing before the first dCInit. Every method is synchronized on the
 * instance, so a lifecycle call cannot interleave with a re-init.
 */
package com.obratix.android.dc;

import android.app.Activity;

import com.android.data.sdk.domain.model.DataParamsModel;

/**
 * 数据采集入口: 登录后由渠道插件初始化, Activity 生命周期驱动上线、下线与结束
 */
public class DataCollect {
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static DataCollect instance;
    private DcMain main;
    private DataParamsModel params;
    private ExitCallbackListener exitListener;

    private DataCollect() {
    }

    public static synchronized DataCollect getInstance() {
        if (instance == null) {
            instance = new DataCollect();
        }
        return instance;
    }

    /**
     * 每次登录调用; 上一次登录的心跳与服务绑定先结束
     */
    public synchronized void dCInit(Activity activity, DataParamsModel params, String appKey, ExitCallbackListener listener) {
        this.params = params;
        this.exitListener = listener;
        // The old DcMain is destroyed before it is replaced, so two of them never run at once.
        if (main != null) {
            main.appDestroy(activity);
        }
        DcPreDefined preDefined = new DcPreDefined(this, activity);
        main = new DcMain(this, preDefined);
        main.login(activity, appKey, params);
    }

    public synchronized void appOnline(Activity activity) {
        if (main != null) {
            main.appOnline(activity);
        }
    }

    public synchronized void appOffline(Activity activity) {
        if (main != null) {
            main.appOffline(activity);
        }
    }

    public synchronized void appDestroy(Activity activity) {
        if (main != null) {
            main.appDestroy(activity);
        }
    }

    /**
     * 游戏的 app id, 未初始化时为 null
     */
    public synchronized String getAppId() {
        return params == null ? null : params.getApp_id();
    }

    /**
     * null until dCInit is called; the anti-indulgence screen checks for null before calling it.
     */
    public synchronized ExitCallbackListener getExitCallbackListener() {
        return exitListener;
    }
}
