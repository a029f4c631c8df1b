/*
 * Entry point of the game SDK: initialize builds the single instance. Its constructor loads the
 * native helper and sets up shared config, the account repository, the device id store and
 * reporting, then posts the init request whose completion hides the splash and notifies the
 * caller. Each account, payment or reporting call starts a fresh worker thread that talks to the
 * server through LoginResultHelper and calls the listener from that thread. Only the network error
 * dialog moves to the main thread, through mainHandler, and sdkInitialized with initLock is shared
 * with FreeUrlRunnable.
 */
package com.obratix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.android.data.sdk.buvid.file.BuvidStore;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.CollectApiManager;
import com.obratix.android.callbacklistener.AccountCallBackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.dynamic.IBSGameSdk;
import com.obratix.android.dynamic.IConstant;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.ActivityUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.SdkInitializer;

public class ObraTix implements IBSGameSdk {
    /**
     * Set once by FreeUrlRunnable after the helper's preload, and read and written only under
     * initLock.
     */
    static boolean sdkInitialized;
    static Object initLock;
    public AccountCallBackListener mAccountCallBack; // 登录
    public ExitCallbackListener mExitListener;
    Activity activity;
    /**
     * Null until initialize runs; getInstance returns this field as it is.
     */
    private static ObraTix instance = null;
    private Handler mainHandler;


    @SuppressLint({"NewApi"})
    private ObraTix(boolean isLandscape, Activity activity, String gameId, String appId,
                      String sdkKey, String channelId, final InitCallbackListener listener, ExitCallbackListener exitListener) {
        try {
            // A missing library is ignored and construction continues.
            System.loadLibrary("bsutils");
        } catch (Throwable ignored) {
        }

        SdkConfig.appId = appId;

        ActivityUtils.setActivity(activity);
        // Initialized before sdkConstant is read just below.
        AuthRepository.init(activity);

        IConstant constant = AuthRepository.sdkConstant;

        SdkInitializer.initialize();

        // The store gets the activity before its instance saves the buvid.
        BuvidStore.init(activity);
        BuvidStore.getInstance().saveBuvid();

        this.activity = activity;
        this.mExitListener = exitListener;

        final LoginResultHelper loginResultHelper = new LoginResultHelper(this.activity);
        loginResultHelper.initialize();

        // game params come from the caller, sdk name and versions from the sdk constants.
        SdkConfig.fill(activity, gameId, appId, sdkKey, channelId, constant.getSDK_NAME(),
                constant.getSDK_Version(), constant.isBiliSDK(), constant.getVersion());
        // Bound to the main looper, because showNetworkError posts dialogs through it from worker
        // threads.
        mainHandler = new Handler(activity.getMainLooper());
        CollectApiManager.init(activity);

        // 建立在收集初始化信息完成后的
        loginResultHelper.postTask(new InitCallbackWrapper(this, listener), "initConfig");
    }

    public static String getChannelId(Activity activity) {
        String distributor = SdkConfig.readFile(activity, "distributor.txt");
        // A missing or empty distributor.txt falls back to channel "1".
        if (TextUtils.isEmpty(distributor)) {
            distributor = "1";
        }
        return distributor;
    }

    public static void getFreeUrl(final Activity activity, final String target_id, final String cp_extra, final String ts, final CallbackListener callback) {
        // Static, so it needs no instance; the runnable itself runs the one-time preload when
        // needed.
        new Thread(new FreeUrlRunnable(activity, target_id, cp_extra, ts, callback)).start();
    }

    public static ObraTix getInstance() {
        // Returns null before initialize has been called.
        return instance;
    }

    public static String getSdkType() {
        return "1";
    }

    public static ObraTix initialize(boolean landscape, Activity activity, String
            gameId, String appId, String sdkKey, String channelId,
                                       InitCallbackListener listener, ExitCallbackListener exitListener) {
        // Later calls return the first instance and ignore their arguments, so a second init
        // listener is never called.
        if (instance == null) {
            ResourceIds.init(activity.getApplicationContext());
            instance = new ObraTix(landscape, activity, gameId, appId,
                    sdkKey, channelId, listener, exitListener);
        }
        return instance;
    }

    protected void showNetworkError(CallbackListener callBackListener) {
        // Called from worker threads, and a dialog is built on the main thread, so it is posted
        // rather than run here.
        NetworkErrorDialog dlg = new NetworkErrorDialog(this, callBackListener);
        mainHandler.post(dlg);
    }

    @Override
    public void createRole(final String serverName, final String roleId) {
        new CreateRoleThread(this, serverName, roleId).start();
    }

    @Override
    public void exit(final ExitCallbackListener callBackListener) {
        new ExitThread(this, callBackListener).start();
    }

    public Activity getContext() {
        return activity;
    }

    @Override
    public void getUserInfo(CallbackListener callBackListener) {
        new UserInfoThread(this, callBackListener).start();
    }

    @Override
    public void isLogin(CallbackListener callBackListener) {
        new LoginStateThread(this, callBackListener).start();
    }

    @Override
    public void isRealNameAuth(CallbackListener callBackListener) {
        new RealNameThread(this, callBackListener).start();
    }

    @Override
    public void login(final CallbackListener callBackListener) {
        new LoginThread(this, callBackListener).start();
    }

    @Override
    public void logout(CallbackListener callBackListener) {
        new LogoutThread(this, callBackListener).start();
    }

    public void notifyZone(String roleId, String zoneId, String zoneName, String zoneUrl) {
        new ZoneNotifyThread(this, roleId, zoneId, zoneUrl, zoneName).start();
    }

    @Override
    public void pay(final int payType, final String goodsName, final String goodsId,
                    final String notifyUrl, final int amount, final int dayLimit,
                    final String cpOrderId, final String extInfo, final String QUDAO, final String serialNo,
                    final String zoneId, final String zoneName, final OrderCallbackListener listener) {
        // Every pay call first reports a startPay event with code 9999 before any check, so
        // rejected orders are recorded too.
        CollectApi collectApi = new CollectApi(this.activity, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, String.valueOf(payType), "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
        collectApi.reportPay(0, String.valueOf(amount), goodsName, goodsId, String.valueOf(dayLimit), "", cpOrderId, extInfo, 9999, zoneName, "startPay", "", "", "-9999");
        // 未通知区服时不能下单
        if (TextUtils.isEmpty(SdkConfig.zoneUrl)) {
            // A rejected order gets onError synchronously on the caller's thread, unlike an
            // accepted order, whose callbacks come from PayThread.
            listener.onError(cpOrderId, new ObraTixError(8001, ErrorCodeMessages.getMessage(8001)));
            // A second report records the rejection with code 8001 and the not_notify_zone step.
            collectApi.reportPay(0, String.valueOf(amount), goodsName, goodsId, String.valueOf(dayLimit), "", cpOrderId, extInfo, 8001, zoneName, "not_notify_zone", "", "", "-9999");
        } else {
            // cpOrderId becomes PayThread's orderId, which every order callback carries back to
            // the caller.
            new PayThread(this, payType, goodsName, goodsId, notifyUrl,
                    amount, dayLimit, cpOrderId, extInfo, QUDAO, serialNo, zoneId, zoneName, listener).start();
        }
    }

    @Override
    public void register(CallbackListener callBackListener) {
        new RegisterThread(this, callBackListener).start();
    }

    public String sdkVersion() {
        // Reads the same constant the constructor used when filling SdkConfig.
        return AuthRepository.sdkConstant.getSDK_Version();
    }

    @Override
    public void setAccountListener(AccountCallBackListener callBackListener) {
        mAccountCallBack = callBackListener;
    }

    static {
        // Runs before FreeUrlRunnable first touches initLock, because that access loads this
        // class.
        sdkInitialized = false;
        initLock = new Object();
    }
}
