/*
 * Turns account, session and payment requests into tasks. Each public method packs its arguments
 * into a Bundle under the key names below, builds the matching task with the shared context and
 * the caller's listener, and calls execute with an empty String array. A single lazily created
 * instance holds that context, so setContext should run before any request. Tasks get whatever
 * context was last set, or null if none was set.
 */
package com.obratix.android.helper;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.task.ActivateTokenTask;
import com.obratix.android.task.AuthTask;
import com.obratix.android.task.BindAccountTask;
import com.obratix.android.task.BindTelTask;
import com.obratix.android.task.CaptchaLoginTask;
import com.obratix.android.task.LoginByTelTask;
import com.obratix.android.task.PaymentQueryTask;
import com.obratix.android.task.QueryInfoTask;
import com.obratix.android.task.RealNameAuthTask;
import com.obratix.android.task.RegisterTask;
import com.obratix.android.task.ResetPasswordSmsTask;
import com.obratix.android.task.SessionTask;
import com.obratix.android.task.TypeTask;

public class TaskHelper {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile TaskHelper instance;

    private Context context;

    private TaskHelper() {
    }

    /**
     * The first check avoids locking on every call once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static TaskHelper getInstance() {
        if (instance == null) {
            synchronized (TaskHelper.class) {
                if (instance == null) {
                    instance = new TaskHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Locks on the same class monitor as getInstance. It returns the singleton so calls can chain,
     * as in getInstance().setContext(ctx).requestRsaKey(listener).
     */
    public TaskHelper setContext(Context context) {
        synchronized (TaskHelper.class) {
            this.context = context;
        }
        return instance;
    }

    /**
     * 获取服务端给客户端是特殊配置
     *
     * @param type
     */
    public void requestCaptchaConfig(int type, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        // Every input travels in the Bundle, which is why execute gets an empty array. TypeTask's
        // only input is the int "type".
        new TypeTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 获取会话
     *
     * @param auth
     */
    public void authenticate(ObraTixAuth auth, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        // The auth object is passed as a Parcelable under "auth".
        mBundle.putParcelable("auth", auth);
        new AuthTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 获取RSA公钥
     *
     * @param callBackListener
     */
    public void requestRsaKey(TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        // SessionTask gets an empty Bundle; this request has no inputs.
        new SessionTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     *激活access_key
     *
     * @param access_key
     * @param activation
     * @param callBackListener
     */
    public void activateToken(String access_key, String activation, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        // The access_key argument is stored under the key "access_token", not "access_key".
        mBundle.putString("access_token", access_key);
        mBundle.putString("activation", activation);
        new ActivateTokenTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 用户名注册
     *
     * @param username
     * @param captcha
     * @param password
     * @param callBackListener
     */
    public void registerByName(String username, String captcha, String password, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("username", username);
        mBundle.putString("captcha", captcha);
        mBundle.putString("password", password);
        // The username, captcha and password go to a CaptchaLoginTask.
        new CaptchaLoginTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 重置密码发短信
     *
     * @param tel
     * @param captcha
     * @param country_id
     * @param reset_pwd
     * @param callBackListener
     */
    public void sendResetSms(String tel, String captcha, String country_id, String reset_pwd, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("tel", tel);
        mBundle.putString("country_id", country_id);
        mBundle.putString("reset_pwd", reset_pwd);
        mBundle.putString("captcha", captcha);
        // The four strings go to ResetPasswordSmsTask under keys named like the parameters.
        new ResetPasswordSmsTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 账号登录
     *
     * @param username
     * @param pwd
     * @param uid
     * @param access_key
     * @param captchModel
     * @param callBackListener
     */
    public void login(String username, String pwd, String uid, String access_key, CaptchModel captchModel, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("username", username);
        mBundle.putString("pwd", pwd);
        mBundle.putString("uid", uid);
        mBundle.putString("access_key", access_key);
        // captchModel is stored with putSerializable, so CaptchModel travels as a Serializable.
        mBundle.putSerializable("captchModel", captchModel);
        // The credentials and captcha model go to a BindAccountTask.
        new BindAccountTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    /***
     * 注册
     *
     * @param tel
     * @param country_id
     * @param nick_name
     * @param captcha
     * @param pwd
     * @param callBackListener
     */
    public void register(String tel, String country_id, String nick_name, String captcha, String pwd, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("tel", tel);
        mBundle.putString("country_id", country_id);
        // nick_name is stored under "nickname", and pwd under "password".
        mBundle.putString("nickname", nick_name);
        mBundle.putString("captcha", captcha);
        mBundle.putString("password", pwd);
        new RegisterTask(context, callBackListener, mBundle).execute(new String[0]);
    }


    public void queryCountries(TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        // QueryInfoTask gets an empty Bundle; this request has no inputs.
        new QueryInfoTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    public void realNameAuth(String uid, String real_name, String id_card, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("uid", uid);
        mBundle.putString("real_name", real_name);
        mBundle.putString("id_card", id_card);
        // uid, real name and ID card number go to RealNameAuthTask under keys named like the
        // parameters.
        new RealNameAuthTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    public void resetPassword(String tel, String country_id, String captcha, String password, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("tel", tel);
        mBundle.putString("country_id", country_id);
        mBundle.putString("password", password);
        mBundle.putString("captcha", captcha);
        // tel, country_id, password and captcha go to a LoginByTelTask.
        new LoginByTelTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    public void bindTel(String tel, String country_id, String captcha, String access_key, String pwd, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        mBundle.putString("tel", tel);
        mBundle.putString("country_id", country_id);
        mBundle.putString("captcha", captcha);
        mBundle.putString("access_key", access_key);
        mBundle.putString("pwd", pwd);
        // Unlike login, the access key here is stored under "access_key", and the password under
        // "pwd".
        new BindTelTask(context, callBackListener, mBundle).execute(new String[0]);
    }

    public void queryPayment(String orderHost, String out_trade_no, String channel_id, TaskCallBackListener callBackListener) {
        Bundle mBundle = new Bundle();
        // The channel_id argument is stored under "payment_id", and out_trade_no under
        // "recharge_order_no". orderHost passes through unchanged.
        mBundle.putString("payment_id", channel_id);
        mBundle.putString("recharge_order_no", out_trade_no);
        mBundle.putString("orderHost", orderHost);
        new PaymentQueryTask(context, callBackListener, mBundle).execute(new String[0]);
    }

}
