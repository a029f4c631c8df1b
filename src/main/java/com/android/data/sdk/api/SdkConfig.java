/*
 * Holds the process-wide network and text settings as one lazily created singleton: request
 * timeouts, the host list with its https toggle, a list of related apps, a list of game ids that
 * may not exit, and four-entry tip-text maps. applyPreDefined must run first. It creates
 * schemaHosts, which both parse methods dereference, and it seeds the tip maps. parseRemoteConfig
 * and parseHostConfig then overlay values from JSON, and any key that is missing or empty keeps
 * the current value. The tip maps and commonTip are static, so every caller shares them whatever
 * instance writes them.
 */
package com.android.data.sdk.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.constant.ConstantTime;
import com.android.data.sdk.domain.model.SchemaHostList;
import com.android.data.sdk.domain.model.Timeout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {

    /**
     * volatile makes sure the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static SdkConfig singleton = null;

    /**
     * 防沉迷文案, 按提示类型 1-4 存放
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> tipsByType = new HashMap<>();
    /**
     * Keyed 1-4 like tipsByType. applyPreDefined fills it with the cps defaults, and
     * android_minor_guardian_cps in the remote config overwrites it.
     */
    public static final Map<Integer, String> cpsTipsByType = new HashMap<>();

    /**
     * A JSON array string, stored as text and returned unparsed by getRelativeApps.
     */
    private static String defaultRelativeApps = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";

    /**
     * 相关应用列表 (JSON 数组字符串)
     */
    private String relativeApps = defaultRelativeApps;

    private static String defaultCommonTip = "请合理安排游戏时间，享受健康生活<br/>具体规则详见官网公告";


    /**
     * Static and shared. It is replaced whenever the remote config contains
     * android_minor_guardian_common_tip.
     */
    private static String commonTip = defaultCommonTip;

    /**
     * 通用请求超时配置
     */
    private Timeout commonTimeout = new Timeout(ConstantTime.DEFAULT_COMMON_CONNECT_TIMEOUT, ConstantTime.DEFAULT_COMMON_READ_TIMEOUT);

    /**
     * Replaced by applyPreDefined and adjusted in place by the android_verify_* keys of the remote
     * switch block.
     */
    private Timeout sniffTimeout = new Timeout(ConstantTime.DEFAULT_SNIFF_CONNECT_TIMEOUT, ConstantTime.DEFAULT_SNIFF_READ_TIMEOUT);

    /**
     * 域名和Https开关配置
     */
    private SchemaHostList schemaHosts;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private SdkConfig() {
    }

    /**
     * The first null check skips the lock once the instance exists, and the second stops two
     * threads that both passed the first check from creating two instances.
     */
    public static SdkConfig getInstance() {
        if (singleton == null) {
            synchronized (SdkConfig.class) {
                if (singleton == null) {
                    singleton = new SdkConfig();
                }
            }
        }
        return singleton;
    }

    /**
     * 防沉迷文案默认值
     */
    private static String tipCountdownWarning = "【健康系统】根据示例游戏健康系统规则，您在%1%无法进行游戏，<font color='#23aee5'>%2%后您今日将无法继续游戏</font>";
    /**
     * These templates hold %1% and %2% placeholders that are stored unformatted. Each is used as
     * the default for its type number and is restored when remote parsing fails.
     */
    private static String tipBanned = "【健康系统】根据示例游戏健康系统规则，<font color='#23aee5'>您在%1%无法进行游戏</font>";
    private static String tipNearLimit = "【健康系统】您今日累计游戏时间即将达到%1%，根据示例游戏健康系统规则，<font color='#23aee5'>%2%后今日将无法继续游戏</font>";
    private static String tipLimitExceeded = "【健康系统】您今日累计游戏时间已超过%1%，根据示例游戏健康系统规则，<font color='#23aee5'>今日已无法继续游戏</font>";

    /**
     * cps 防沉迷文案
     */
    private static String cpsTipCountdownWarning = "【健康系统】根据健康系统规则，您在%1%无法进行游戏，<font color='#CE7590'>%2%后您今日将无法继续游戏</font>";
    private static String cpsTipBanned = "【健康系统】根据健康系统规则，<font color='#CE7590'>您在%1%无法进行游戏</font>";
    private static String cpsTipNearLimit = "【健康系统】您今日累计游戏时间即将达到%1%，根据健康系统规则，<font color='#CE7590'>%2%后今日将无法继续游戏</font>";
    private static String cpsTipLimitExceeded = "【健康系统】您今日累计游戏时间已超过%1%，根据健康系统规则，<font color='#CE7590'>今日已无法继续游戏</font>";

    public static String getCommonTip() {
        return commonTip;
    }

    /**
     * 应用先验的配置
     */
    public final void applyPreDefined(PreDefined preDefined) {
        // Replaces the field defaults with preset values and resets both tip maps to their four
        // defaults. Any remote texts parsed earlier are lost, so call this before the parse
        // methods.
        schemaHosts = new SchemaHostList(preDefined.getDefaultHttpList(), preDefined.getDefaultHttpsList());
        commonTimeout = new Timeout(preDefined.getDefaultCommoConnTimeout(), preDefined.getDefaultCommoReadTimeout());
        sniffTimeout = new Timeout(preDefined.getDefaultSniffConnTimeout(), preDefined.getDefaultSniffReadTimeout());
        tipsByType.put(1, tipCountdownWarning);
        tipsByType.put(2, tipBanned);
        tipsByType.put(3, tipNearLimit);
        tipsByType.put(4, tipLimitExceeded);

        cpsTipsByType.put(1, cpsTipCountdownWarning);
        cpsTipsByType.put(2, cpsTipBanned);
        cpsTipsByType.put(3, cpsTipNearLimit);
        cpsTipsByType.put(4, cpsTipLimitExceeded);
    }

    /**
     * 解析远程配置: 超时与 https 开关、相关应用列表、防沉迷文案、公共提示文案和禁止退出的 gameid 列表
     */
    public final void parseRemoteConfig(JSONObject remoteConfig) {

        JSONObject switchJson = remoteConfig.optJSONObject("switch");

        if (switchJson != null) {
            // optInt gives 0 for a missing or non-numeric key, so 0 below means "keep the current
            // value".
            int connectTimeoutCdn = switchJson.optInt("android_connect_timeout");
            int readTimeoutCdn = switchJson.optInt("android_read_timeout");
            int verifyConnectTimeoutCdn = switchJson.optInt("android_verify_connect_timeout");
            int verifyReadTimeoutCdn = switchJson.optInt("android_verify_read_timeout");
            // The default of -1, not 0, separates an absent key from a toggle that is explicitly
            // 0.
            int httpsToggle = switchJson.optInt("android_switch_https", -1);

            // The setters mutate the existing Timeout objects, so holders of getCommonTimeout see
            // the change. For example, android_connect_timeout 5000 becomes the new connect
            // timeout.
            if (connectTimeoutCdn != 0) {
                commonTimeout.setConnectTimeout(connectTimeoutCdn);
            }
            if (readTimeoutCdn != 0) {
                commonTimeout.setReadTimeout(readTimeoutCdn);
            }
            if (verifyConnectTimeoutCdn != 0) {
                sniffTimeout.setConnectTimeout(verifyConnectTimeoutCdn);
            }
            if (verifyReadTimeoutCdn != 0) {
                sniffTimeout.setReadTimeout(verifyReadTimeoutCdn);
            }
            if (httpsToggle != -1) {
                schemaHosts.setHttpsToggle(httpsToggle);
            }
        }
        JSONArray relativeApps = remoteConfig.optJSONArray("relative_apps");

        // An absent or empty array ("[]") leaves the previous list in place.
        if (null != relativeApps && !relativeApps.toString().equals("[]")) {
            if (!TextUtils.isEmpty(relativeApps.toString())) {
                this.relativeApps = relativeApps.toString();
            }
        }

        try {
            // getJSONObject throws when the key is missing. The catch then restores the four
            // default texts.
            JSONObject jsonObject = remoteConfig.getJSONObject("android_minor_guardian_bili");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String type = keys.next();
                String text = jsonObject.optString(type);
                // Keys must parse as integers, or Integer.valueOf throws and the catch resets keys
                // 1-4 to the defaults. Entries stored earlier under other numbers stay, and types
                // absent from the JSON keep their previous text.
                tipsByType.put(Integer.valueOf(type), text);
            }
        } catch (Throwable t) {
            tipsByType.put(1, tipCountdownWarning);
            tipsByType.put(2, tipBanned);
            tipsByType.put(3, tipNearLimit);
            tipsByType.put(4, tipLimitExceeded);
        }

        try {
            JSONObject jsonObject = remoteConfig.getJSONObject("android_minor_guardian_common_tip");
            // If the object exists but lacks common_tip, defaultCommonTip is used. If the object
            // itself is missing, commonTip is left unchanged.
            commonTip = jsonObject.optString("common_tip",defaultCommonTip);
        } catch (Throwable ignored) {
        }

        try {
            JSONObject jsonObject = remoteConfig.getJSONObject("android_minor_guardian_cps");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String type = keys.next();
                String text = jsonObject.optString(type);
                // Same rules as the regular tips: a non-numeric key makes the catch restore the
                // four cps defaults.
                cpsTipsByType.put(Integer.valueOf(type), text);
            }
        } catch (Throwable t) {
            cpsTipsByType.put(1, cpsTipCountdownWarning);
            cpsTipsByType.put(2, cpsTipBanned);
            cpsTipsByType.put(3, cpsTipNearLimit);
            cpsTipsByType.put(4, cpsTipLimitExceeded);
        }

        try {
            JSONObject jsonObject = remoteConfig.getJSONObject("android_minor_guardian_common_tip");
            commonTip = jsonObject.optString("common_tip",defaultCommonTip);
        } catch (Throwable ignored) {
        }

        try {
            // The array is kept as its raw JSON string and parsed again on every isExitDisabled
            // call.
            JSONArray disableExitConfs = remoteConfig.optJSONArray("disable_exit_gameid_android");
            if (null != disableExitConfs && !disableExitConfs.toString().equals("[]")) {
                if (!TextUtils.isEmpty(disableExitConfs.toString())) {
                    this.disableExitGameIds = disableExitConfs.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 解析域名配置, https 开关仅在 from 为 0 (服务器返回, 非缓存) 时生效
     */
    public final void parseHostConfig(JSONObject config, int from) {
        // optString returns an empty string for an absent key, so the isEmpty checks below keep
        // the current lists.
        String http2conf = config.optString("config_android_http_list");
        String https2conf = config.optString("config_android_https_list");
        int httpsToggle = config.optInt("android_https_switch", -1);

        if (!TextUtils.isEmpty(http2conf)) {
            schemaHosts.setHttpList(http2conf);
        }

        if (!TextUtils.isEmpty(https2conf)) {
            schemaHosts.setHttpsList(https2conf);
        }

        // A value of -1 means the key is absent. Only a config fresh from the server (from 0, not
        // the cached one) may change the https toggle.
        if (httpsToggle != -1 && from == 0) {
            schemaHosts.setHttpsToggle(httpsToggle);
        }
    }

    /**
     * config cdn  disable_exit_gameid_android
     */
    private String disableExitGameIds = "";

    /**
     * 判断该 id 是否在禁止退出的列表中
     */
    public final boolean isExitDisabled(String appId) {
        try {
            // With no list configured, no id is ever blocked from exiting.
            if (TextUtils.isEmpty(disableExitGameIds)) {
                return false;
            }
            JSONArray array = new JSONArray(disableExitGameIds);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a string, such as the number 123, throws
                // ClassCastException. The catch then returns false even if a later element would
                // have matched.
                String gameId = (String) array.get(i);
                if (TextUtils.equals(gameId, appId)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public final Timeout getCommonTimeout() {
        // Returns the live object, which parseRemoteConfig later mutates. applyPreDefined swaps in
        // a new object, so references taken before it go stale.
        return commonTimeout;
    }

    public final SchemaHostList getSchemaHosts() {
        // This is null until applyPreDefined has run.
        return schemaHosts;
    }

    public final Timeout getSniffTimeout() {
        return sniffTimeout;
    }

    public final String getRelativeApps() {
        // A JSON array string, defaulting to three package names.
        return relativeApps;
    }
}
