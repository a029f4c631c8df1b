package com.obratix.android.api;

import android.content.Context;
import android.net.Uri;

import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.ObjectSerializer;
import com.obratix.android.utils.PreferenceCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collect events ("gameInfoc" group). params holds the common values of every report; each report
 * adds its own keys. Reports run one after another on one thread, so a flag that one writes (e.g.
 * "collectApi_activate") is seen by the next. A report that no host takes is cached through
 * cacheParams and resent by CollectApiCacheFlusher.
 */
public class CollectApi {
    public static final HostConfig hostConfig = new HostConfig();
    private static final ExecutorService reports = Executors.newSingleThreadExecutor();

    public Context context;
    public Map<String, String> params = new HashMap<String, String>();

    /**
     * The collect hosts: the server setting alone when it is set, else the default hosts.
     */
    public static class HostConfig {
        public LinkedList getHostList() {
            return ErrorMessages.hosts("gameInfoc");
        }
    }

    public CollectApi(Context context) {
        this(context, "");
    }

    public CollectApi(Context context, String uid) {
        this(context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, uid, "1",
                SdkConfig.channelId, SdkConfig.sdkVersion, "3");
    }

    public CollectApi(Context context, String merchantId, String appId, String serverId, String uid,
                      String sdkType, String channelId, String sdkVersion, String platform) {
        this.context = context;
        params.put("merchant_id", merchantId == null ? "" : merchantId);
        params.put("app_id", appId == null ? "" : appId);
        params.put("server_id", serverId == null ? "" : serverId);
        params.put("uid", uid == null ? "" : uid);
        params.put("sdk_type", sdkType);
        params.put("channel_id", channelId == null ? "" : channelId);
        params.put("sdk_ver", sdkVersion == null ? "" : sdkVersion);
        params.put("platform", platform);
    }

    /**
     * Adds every entry of params to the query of b.
     */
    public static void appendParams(Map params, Uri.Builder b) {
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            b.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Appends a copy of map to the cached report list in "collectApi_params_cache".
     */
    public void cacheParams(Context context, Map map) {
        synchronized (CollectApi.class) {
            LinkedList<Map<String, String>> cacheList = null;
            try {
                cacheList = (LinkedList<Map<String, String>>) ObjectSerializer.deserialize(
                        PreferenceCache.getString(context, "collectApi_params_cache"));
            } catch (ClassCastException ignored) {
                // unreadable cache: start a new one
            }
            if (cacheList == null) {
                cacheList = new LinkedList<Map<String, String>>();
            }
            cacheList.add(new HashMap<String, String>(map));
            PreferenceCache.putString(context, "collectApi_params_cache", ObjectSerializer.serialize(cacheList));
        }
    }

    /**
     * Sends map as it is; it must hold "actionname".
     */
    public void report(Context context, Map map) {
        start(new InfocLoadTask(this, map, context));
    }

    /**
     * Reports a created role.
     */
    public void report(String serverName, String roleId) {
        Map<String, String> map = new HashMap<String, String>(params);
        map.put("server_name", serverName == null ? "" : serverName);
        map.put("role_id", roleId == null ? "" : roleId);
        map.put("actionname", "create_role");
        report(context, map);
    }

    public void reportActivate() {
        start(new ReporterHolder(this));
    }

    public void reportLogin(int res, String name, int code, String message) {
        putName(name);
        start(new LoginInfocTask(this, res, code, message));
    }

    public void reportRegister(int res, String name, int code, String message) {
        putName(name);
        start(new RegInfocTask(this, res, code, message));
    }

    public void reportTokenLogin(int res, String name, int code, String message) {
        reportResult("token_login", res, name, code, message);
    }

    public void reportLogout(int res, String name, int code, String message) {
        reportResult("logout", res, name, code, message);
    }

    /**
     * Reports an event of the login screen, e.g. a limit alert: key is the event (the error code),
     * value its text.
     */
    public void reportEvent(String key, String value) {
        Map<String, String> map = new HashMap<String, String>(params);
        map.put("event_key", key == null ? "" : key);
        map.put("event_value", value == null ? "" : value);
        map.put("actionname", "event");
        report(context, map);
    }

    /**
     * Pay report: res 0 for a started order, 1 for a failed one; code 9999 (started), 8001 (zone
     * not notified), 6001 (cancelled); message "startPay" / "not_notify_zone".
     */
    public void reportPay(int res, String totalFee, String username, String role, String gameMoney,
                          String rechargeOrderNo, String outTradeNo, String subject, int code,
                          String orderSign, String message, String payMethod, String originMessage,
                          String originCode) {
        putName(username);
        params.put("role", role == null ? "" : role);
        start(new PayInfocTask(this, res, totalFee, rechargeOrderNo, outTradeNo, subject, gameMoney, code,
                message, payMethod, originCode, originMessage, orderSign));
    }

    private void reportResult(String action, int res, String name, int code, String message) {
        Map<String, String> map = new HashMap<String, String>(params);
        map.put("username", name == null ? "" : name);
        map.put("res", "" + res);
        map.put("code", "" + code);
        map.put("message", message == null ? "" : message);
        map.put("actionname", action);
        report(context, map);
    }

    private void putName(String name) {
        params.put("username", name == null ? "" : name);
    }

    private static void start(Runnable task) {
        reports.execute(task);
    }
}
