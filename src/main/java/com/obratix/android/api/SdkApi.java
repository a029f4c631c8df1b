package com.obratix.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.ConfigModel;
import com.obratix.android.model.NoticeList;
import com.obratix.android.model.OrderModel;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Account, config, order and reporting calls of the SDK. Every method takes a Context first.
 * Methods that also declare IOException and HttpException leave network failures to the caller.
 * The rest declare only ObraTixExceptionCode, or no checked exception at all.
 */
public interface SdkApi {
    /**
     * 校验验证码是否正确
     *
     * @param mUserName     用户名
     * @param code          验证码
     * @param mContext      A Context
     * @throws ObraTixExceptionCode
     */
    int checkCaptcha(final Context mContext, String mUserName, String acode, String code, final boolean make_session_data) throws ObraTixExceptionCode, IOException, HttpException;

    /**
     * 通过用户名和密码登录
     *
     * @param mContext     A Context
     * @param mUserName    用户名
     * @param mPassword    a {@link java.lang.String} object.
     * @return a {@link com.obratix.android.api.ObraTixAuth} object.
     * @throws ObraTixExceptionCode
     */
    ObraTixAuth loginByPassword(final Context mContext, final String mUserName, final String mPassword) throws ObraTixExceptionCode;

    /**
     * 注册并登录
     *
     * @param mContext Context
     * @param tel      手机号
     * @param password 密码
     * @param code     验证码
     * @param captcha  图形验证码信息
     * @return a {@link com.obratix.android.api.ObraTixAuth} object.
     */
    ObraTixAuth registerWithCaptcha(final Context mContext, String tel, String username, String password, final String code, final CaptchModel captcha);

    /**
     * 输入验证码后再登录
     *
     * @param mContext     Context
     * @param mUserName    用户名
     * @param mPassword    a {@link java.lang.String} object.
     * @return a {@link com.obratix.android.api.ObraTixAuth} object.
     */
    ObraTixAuth loginWithCaptcha(final Context mContext, final String mUserName, final String mPassword, final String captcha, final String token, final String uid, final CaptchModel captchamodel);

    /**
     * 退出用户登录
     *
     * @param mContext a {@link android.content.Context} object.
     */
    void logout(final Context mContext);

    /**
     * 获取游戏配置
     *
     * @throws ObraTixExceptionCode
     */
    ConfigModel getGameConfig(final Context mContext, final int mAppId) throws ObraTixExceptionCode;

    /**
     * 构建签名
     *
     * @throws ObraTixExceptionCode
     */
    String buildSignature(final Context mContext, final String mAppId, final String mOpenId, final String mAccessToken, final String mRoleId, final String mZoneId) throws ObraTixExceptionCode;

    /**
     * This method and the checks after it take the app id as a String, while getGameConfig takes
     * it as an int.
     */
    boolean isBound(final Context mContext, final String mAppId, final String mOpenId, final String mAccessToken, final String mType) throws ObraTixExceptionCode;

    /**
     * checkSign takes both a sign and an open key, like the sign and openKey arguments of
     * buildOrderParams.
     */
    boolean checkSign(final Context mContext, final String mAppId, final String mOpenId, final String mAccessToken, final String mSign, final String mOpenKey) throws ObraTixExceptionCode;

    ObraTixAuth loadAuth(final Context mContext, final String name) throws ObraTixExceptionCode;

    void saveUserInfo(final Context mContext, final String uid, final String accessToken, final String username) throws ObraTixExceptionCode;

    void clearSession(final Context mContext) throws ObraTixExceptionCode;

    String getCachedValue(final Context mContext, final String name, final String key, final String defaultValue) throws ObraTixExceptionCode;

    /**
     * bindAccount, refreshAuth, loginAuto, markUser, requestString, checkUpdate and refreshSession
     * also declare IOException and HttpException, so their callers must handle raw network
     * failures.
     */
    void bindAccount(final Context mContext, final String appId, final String type) throws ObraTixExceptionCode, IOException, HttpException;

    ObraTixAuth refreshAuth(final Context mContext, final String appId) throws ObraTixExceptionCode, IOException, HttpException;

    ObraTixAuth loginAuto(final Context mContext, final String name) throws ObraTixExceptionCode, IOException, HttpException;

    ObraTixAuth loginWithToken(final Context mContext, final String sessionToken, final String username) throws ObraTixExceptionCode;

    NoticeList getVersionInfo(final Context mContext) throws ObraTixExceptionCode;

    void markUser(final Context mContext, final String success) throws ObraTixExceptionCode, IOException, HttpException;

    String requestString(final Context mContext, final String path, final String query) throws ObraTixExceptionCode, IOException, HttpException;

    /**
     * Takes thirteen Strings after the context, plus a captcha. All of these except the captcha
     * share the String type, so the compiler cannot catch swapped arguments and their order must
     * be kept exactly.
     */
    String[] buildOrderParams(final Context mContext, String uid, String roleId, String dealseq, String dealTime, String excess, String cpOrderId, String extension, String ext, String gameAccount, String gameLevel, String sign, String openKey, String remark, CaptchModel captcha) throws ObraTixExceptionCode;

    void reportPayment(final Context mContext, final String status, final String payAmount, final String rechargeId, final String cpOrderId, final String payType, final String message) throws ObraTixExceptionCode;

    void reportEvent(final Context mContext, final String uid, final String roleId, final String serverId, final String action) throws ObraTixExceptionCode;

    void checkUpdate(final Context mContext) throws ObraTixExceptionCode, IOException, HttpException;

    Bitmap getCaptchaImage(final Context mContext, final String token) throws ObraTixExceptionCode;

    ObraTixAuth getAuthByName(final Context mContext, final String token) throws ObraTixExceptionCode;

    int getLoginState(final Context mContext, final int size) throws ObraTixExceptionCode;

    /**
     * getCachedAuth, logout, registerWithCaptcha, loginWithCaptcha and getOrderInfo declare no
     * checked exceptions, so callers are not forced to handle failures from them.
     */
    ObraTixAuth getCachedAuth(final Context mContext);

    Bitmap getAvatarImage(final Context mContext, final String token) throws ObraTixExceptionCode;

    void refreshSession(final Context mContext) throws ObraTixExceptionCode, IOException, HttpException;

    void setPassword(final Context mContext, final String token, final String code) throws ObraTixExceptionCode;

    OrderModel getOrderInfo(final Context mContext, final String token, final String code, final int kind);
}
