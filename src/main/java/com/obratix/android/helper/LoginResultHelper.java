package com.obratix.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.data.sdk.utils.SignUtils;
import com.obratix.android.ErrorCodeMessages;
import com.obratix.android.account.AccountSession;
import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.activity.TouristActivity;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the SDK's requests for the game's worker threads and returns their answers as JSON text.
 * requestLogin, requestRegister and a pay that needs the real-name check first start a screen and
 * block: the screen stores its answer in results under the request's id (extra "CallingPid") and
 * wakes the monitor kept in locks under the same id.
 */
public class LoginResultHelper {
    public static Map<Integer, String> results = new ConcurrentHashMap<Integer, String>();
    public static Map<Integer, Integer> locks = new ConcurrentHashMap<Integer, Integer>();

    /** Request ids start above the cached Integer range, so each lock is an object of its own. */
    private static final AtomicInteger lastPid = new AtomicInteger(1000);

    private final Activity activity;

    public LoginResultHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the task helper of the login screens its context.
     */
    public void initialize() {
        TaskHelper.getInstance().setContext(activity);
    }

    /**
     * Runs task ("initConfig": fetch the SDK config) off the calling thread, then tells listener.
     */
    public void postTask(final InitCallbackListener listener, final String task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if ("initConfig".equals(task)) {
                    ok = fetchConfig();
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            }
        }).start();
    }

    /**
     * Fetches the SDK config before the first request that needs it.
     */
    public void preload() {
        fetchConfig();
    }

    private boolean fetchConfig() {
        try {
            AccountApi.initConfig(activity);
            return true;
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            return false;
        }
    }

    public String requestLogin() {
        Intent intent = loginIntent("login");
        intent.putExtra("isSwitchUser", false);
        return startAndWait(intent);
    }

    /**
     * A logged-in tourist binds its guest account to a new account on the tourist screen; anyone
     * else registers on the login screen.
     */
    public String requestRegister() {
        if (AccountSession.checkIsTouristLogined(activity)) {
            Intent intent = new Intent(activity, TouristActivity.class);
            intent.putExtra("intent", "tourist_bind");
            return startAndWait(intent);
        }
        return startAndWait(loginIntent("register"));
    }

    /**
     * Revokes the session's token at the server, then ends the stored sessions; a refusal of the
     * server is returned with its code and the sessions stay.
     */
    public String requestLogout() {
        String token = currentToken();
        if (!TextUtils.isEmpty(token)) {
            try {
                AccountApi.logout(activity, token);
            } catch (ObraTixExceptionCode e) {
                LogUtils.printExceptionStackTrace(e);
                return error(e.mCode, e.getErrorMessage());
            } catch (HttpException | IOException e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
        AccountSession.loginout(activity);
        TouristModel tourists = new TouristModel(activity);
        TouristUserParceable tourist = tourists.load();
        if (token != null && token.equals(tourist.access_token)) {
            // the revoked key can't log the tourist in again; its next login asks for a new one
            tourist.access_token = null;
            tourists.save(tourist);
        }
        return result(1).toString();
    }

    public String requestExit() {
        return result(0).toString();
    }

    /**
     * Places an order ("order"). The values arrive in the order the plug-in passes them. An account
     * that has not passed the real-name check first goes through it on the tourist screen when the
     * SDK config requires it; if it is not passed, that screen's answer is returned.
     */
    public String requestPay(int uid, String username, String role, String serverId, int money, int gameMoney,
                             String outTradeNo, String itemName, String itemDesc, String extensionInfo,
                             String notifyUrl, String orderSign) {
        boolean logined = AccountSession.checkIsLogined(activity);
        UserParcelable user = new UserModel(activity).load();
        if (logined && user.realname_verified != 1 && ErrorMessages.getInstance().isRealnameRequired()) {
            Intent intent = new Intent(activity, TouristActivity.class);
            intent.putExtra("intent", "authpay");
            // Named as the tourist screen's fields; filled so that its cancel report
            // reportPay(1, cpOrderId, gameId, serverId, roleId, "", productId, amount, 6001, extraInfo, ...)
            // carries the values at the positions CollectApi.reportPay gives them.
            intent.putExtra("cpOrderId", String.valueOf(money));
            intent.putExtra("gameId", username);
            intent.putExtra("serverId", role);
            intent.putExtra("roleId", String.valueOf(gameMoney));
            intent.putExtra("productId", outTradeNo);
            intent.putExtra("amount", itemName);
            intent.putExtra("extraInfo", orderSign);
            String answer = startAndWait(intent);
            try {
                if (answer == null || new JSONObject(answer).optInt("result") != 1) {
                    return answer;
                }
            } catch (JSONException e) {
                LogUtils.printExceptionStackTrace(e);
                return null;
            }
            user = new UserModel(activity).load();
        }
        PayRequest pay = new PayRequest();
        pay.uid = uid;
        pay.username = username;
        pay.role = role;
        pay.zone_id = serverId;
        pay.money = money;
        pay.game_money = gameMoney;
        pay.out_trade_no = outTradeNo;
        pay.item_name = itemName;
        pay.item_desc = itemDesc;
        pay.extension_info = extensionInfo;
        pay.notify_url = notifyUrl;
        pay.order_sign = orderSign;
        pay.merchant_id = SdkConfig.merchantId;
        pay.game_id = SdkConfig.appId;
        pay.channel_id = SdkConfig.channelId;
        pay.version = SdkConfig.sdkVersion;
        pay.token = logined ? user.access_token : new TouristModel(activity).load().access_token;
        pay.timestemp = System.currentTimeMillis();
        pay.sign = sign(pay);
        try {
            return AccountApi.requestPay(activity, pay).toString();
        } catch (ObraTixExceptionCode e) {
            LogUtils.printExceptionStackTrace(e);
            return error(e.mCode, e.getErrorMessage());
        } catch (HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }
    }

    /**
     * The hex MD5 of the order's values, sorted by key, followed by the app key.
     */
    private static String sign(PayRequest pay) {
        Map<String, String> values = new TreeMap<String, String>();
        values.put("uid", String.valueOf(pay.uid));
        values.put("role", pay.role);
        values.put("zone_id", pay.zone_id);
        values.put("money", String.valueOf(pay.money));
        values.put("game_money", String.valueOf(pay.game_money));
        values.put("out_trade_no", pay.out_trade_no);
        values.put("notify_url", pay.notify_url);
        values.put("merchant_id", pay.merchant_id);
        values.put("game_id", pay.game_id);
        values.put("timestemp", String.valueOf(pay.timestemp));
        StringBuilder data = new StringBuilder();
        for (String value : values.values()) {
            if (value != null) {
                data.append(value);
            }
        }
        return SignUtils.sign(data.toString(), SdkConfig.appKey == null ? "" : SdkConfig.appKey);
    }

    public String requestFreeUrl(String targetId, String cpExtra, String ts) {
        try {
            return AccountApi.requestFreeUrl(activity, targetId, cpExtra, ts).toString();
        } catch (ObraTixExceptionCode e) {
            LogUtils.printExceptionStackTrace(e);
            // No "result" here: FreeUrlRunnable takes any answer with one as success.
            JSONObject json = new JSONObject();
            try {
                json.put("error_code", e.mCode);
                json.put("error_msg", e.getErrorMessage());
            } catch (JSONException je) {
                LogUtils.printExceptionStackTrace(je);
            }
            return json.toString();
        } catch (HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }
    }

    /**
     * After the stored account logged in again, the welcome screen asks the login screen (the held
     * activity) to go on, code 2001, or to end the game, 2003 (onActivityResult, request 1001).
     */
    public void cancel(int pid) {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra("keykey", pid);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Answers request pid with the stored tourist's login.
     */
    public void complete(int pid) {
        TouristUserParceable tourist = new TouristModel(activity).load();
        String uid = String.valueOf(tourist.uid);
        String nickname = !TextUtils.isEmpty(tourist.nickname) ? tourist.nickname : uid;
        JSONObject json = new JSONObject();
        try {
            json.put("result", "1");
            json.put("uid", uid);
            json.put("username", nickname);
            json.put("nickname", nickname);
            json.put("access_token", tourist.access_token);
            json.put("expire_times", tourist.expire_in);
            json.put("refresh_token", tourist.refresh_token);
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        deliver(pid, json.toString());
    }

    /**
     * With exit, answers request pid with result -2 (the player ended the game); else as
     * complete(pid).
     */
    public void complete(int pid, boolean exit) {
        if (exit) {
            deliver(pid, result(-2).toString());
        } else {
            complete(pid);
        }
    }

    /**
     * Answers the request of the held screen (its extra "CallingPid") with accountInfo, the JSON
     * text of the answer; null answers that the player cancelled.
     */
    public void notifyResult(String accountInfo) {
        int pid = activity.getIntent().getIntExtra("CallingPid", 0);
        deliver(pid, accountInfo != null ? accountInfo : error(6001, ErrorCodeMessages.getMessage(6001)));
    }

    private static void deliver(int pid, String answer) {
        results.put(pid, answer);
        Integer lock = locks.get(pid);
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    private String startAndWait(final Intent intent) {
        final int pid = lastPid.incrementAndGet();
        Integer lock = Integer.valueOf(pid);
        locks.put(pid, lock);
        intent.putExtra("CallingPid", pid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        synchronized (lock) {
            while (!results.containsKey(pid)) {
                try {
                    lock.wait(1000L);
                } catch (InterruptedException e) {
                    LogUtils.printExceptionStackTrace(e);
                    break;
                }
            }
        }
        locks.remove(pid);
        return results.remove(pid);
    }

    private Intent loginIntent(String mode) {
        Intent intent = new Intent(activity, Login_RegActivity.class);
        intent.putExtra("intent", mode);
        intent.putExtra("appId", SdkConfig.appId);
        intent.putExtra("channel", SdkConfig.channelId);
        intent.putExtra("serverId", SdkConfig.serverId);
        intent.putExtra("merchantId", SdkConfig.merchantId);
        intent.putExtra("key", SdkConfig.key);
        intent.putExtra("appKey", SdkConfig.appKey);
        return intent;
    }

    private String currentToken() {
        if (AccountSession.checkIsLogined(activity)) {
            return new UserModel(activity).load().access_token;
        }
        if (AccountSession.checkIsTouristLogined(activity)) {
            return new TouristModel(activity).load().access_token;
        }
        return null;
    }

    private static JSONObject result(int result) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return json;
    }

    private static String error(int code, String message) {
        JSONObject json = result(-1);
        try {
            json.put("error_code", code);
            json.put("error_msg", message);
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return json.toString();
    }
}
