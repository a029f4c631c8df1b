package com.obratix.android.dynamic;

import com.obratix.android.callbacklistener.AccountCallBackListener;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.OrderCallbackListener;

/**
 * Game-facing SDK entry points. Results reach the game only through the listener passed to each
 * call. createRole takes no listener, so it reports nothing back. For pay, amount and productCount
 * are ints, and the order number, token and activation are passed through as strings. exit takes
 * its own listener type.
 */
public interface IBSGameSdk {

    /**
     * 用户登录模块接口
     * @param listener {@link CallbackListener}
     */
    public void login(CallbackListener listener);

    /**
     * 切换用户登录/登录账号
     * @param listener {@link CallbackListener}
     */
    public void logout(CallbackListener listener);

    /***
     * 获取用户信息数据
     * @param listener {@link CallbackListener}
     */
    public void getUserInfo(CallbackListener listener);

    /***
     * 账号注册
     * @param listener {@link CallbackListener}
     */
    public void register(CallbackListener listener);

    /**
     * 获取用户实名验证信息
     * @param listener {@link CallbackListener}
     */
    public void isRealNameAuth(CallbackListener listener);

    /**
     * 用户角色创建/更新之后，调用此函数
     * @param roleId 角色id
     * @param zoneId 角色所在的区服id
     */
    public void createRole(String roleId, String zoneId);

    /***
    * 用户充值
    *
    * @param payListener 充值回调
    */
    public void pay(int paymentId, String rechargeOrderNo, String productName,
                    String productDesc, int amount, int productCount, String accessToken,
                    String activation, String gameId, String zoneId, String extInfo, String notifyUrl, OrderCallbackListener payListener);

    /***
     * 游戏账号绑定
     * @param listener {@link AccountCallBackListener}
     */
    public void setAccountListener(AccountCallBackListener listener);

    /***
     * 是否已经登录
     * @param listener {@link CallbackListener}
     */
    public void isLogin(CallbackListener listener);

    /**
     * 游戏退出
     */
    public void exit(ExitCallbackListener exitCallbackListener);

}
