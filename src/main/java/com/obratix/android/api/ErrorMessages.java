package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.utils.ActivityUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Server-side settings of the SDK (from "SDKAppConfig" and 600000 answers), limit texts, the host
 * lists of each request group and the host bookkeeping of DomainSwitchRequest.
 */
public class ErrorMessages {

    public static int TIMEOUT_CONNECT = 10000;
    public static int TIMEOUT_SOCKET = 15000;

    /** Message templates by error code; "%1%" takes the server's limit_alert_message. */
    public static Map<Integer, String> codeMessages = new HashMap<Integer, String>();
    /** Fallback text of 500034 (login limited). */
    public static String limitMessage = "根据防沉迷规定，您当前无法进入游戏。%1%";
    /** Fallback text of 500035 (play time used up). */
    public static String secondaryLimitMessage = "根据防沉迷规定，您今日的游戏时间已用完。%1%";

    private static final Map<String, String[]> DEFAULT_HOSTS = new HashMap<String, String[]>();

    static {
        DEFAULT_HOSTS.put("login", new String[]{"https://account.obratix.example", "https://account2.obratix.example"});
        DEFAULT_HOSTS.put("pay", new String[]{"https://pay.obratix.example", "https://pay2.obratix.example"});
        DEFAULT_HOSTS.put("reg_tour", new String[]{"https://reg.obratix.example", "https://reg2.obratix.example"});
        DEFAULT_HOSTS.put("sdk_app_api", new String[]{"https://app.obratix.example", "https://app2.obratix.example"});
        DEFAULT_HOSTS.put("base", new String[]{"https://api.obratix.example", "https://api2.obratix.example"});
        DEFAULT_HOSTS.put("gameInfoc", new String[]{"https://log.obratix.example", "https://log2.obratix.example"});
    }

    /** Host lists the server config names, by group; they stand before the defaults. */
    private static final Map<String, LinkedList> CONFIG_HOSTS = new HashMap<String, LinkedList>();

    private static final HostHelper HOST_HELPER = new HostHelper();
    private static final ErrorMessages INSTANCE = new ErrorMessages();

    private boolean licenseRequired = false;
    private boolean realnameRequired = false;
    private boolean forgotPasswordEnabled = true;
    private boolean touristLoginEnabled = true;
    private boolean exitProcess = false;
    private String antiIndulgenceText = "<p>根据国家防沉迷规定，未成年人仅可在规定时段进行游戏。</p><p>请合理安排游戏时间。</p>";
    private String serviceUrl;
    private String securityUrl;

    /**
     * The "obratix.server" setting (e.g. "http://127.0.0.1:PORT"), or null. The only place the
     * property is read.
     */
    public static String serverSetting() {
        String server = System.getProperty("obratix.server");
        return TextUtils.isEmpty(server) ? null : server;
    }

    /**
     * Host list of a request group ("login", "pay", "reg_tour", "sdk_app_api", "base",
     * "gameInfoc"): entries "scheme://host[:port]". With the server setting it is that one host;
     * else the list the server config named, else the defaults.
     */
    public static LinkedList hosts(String group) {
        LinkedList list = new LinkedList();
        String server = serverSetting();
        if (server != null) {
            list.add(server);
            return list;
        }
        synchronized (CONFIG_HOSTS) {
            if (CONFIG_HOSTS.containsKey(group)) {
                list.addAll(CONFIG_HOSTS.get(group));
                return list;
            }
        }
        String[] defaults = DEFAULT_HOSTS.get(group);
        if (defaults == null) {
            defaults = DEFAULT_HOSTS.get("base");
        }
        for (String host : defaults) {
            list.add(host);
        }
        return list;
    }

    public static HostHelper hostHelper() {
        return HOST_HELPER;
    }

    /** Drops the host failure marks that have expired; called when a request of key ends. */
    public static void clearHost(String key) {
        HOST_HELPER.prune();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static ErrorMessages getInstance() {
        return INSTANCE;
    }

    /**
     * Applies a server config object (keys of protocol "SDKAppConfig"); absent keys keep their
     * values.
     */
    public synchronized void applyConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        licenseRequired = config.optInt("license_required", licenseRequired ? 1 : 0) == 1;
        realnameRequired = config.optInt("realname_required", realnameRequired ? 1 : 0) == 1;
        forgotPasswordEnabled = config.optInt("forgot_password_enabled", forgotPasswordEnabled ? 1 : 0) == 1;
        touristLoginEnabled = config.optInt("tourist_login_enabled", touristLoginEnabled ? 1 : 0) == 1;
        exitProcess = config.optInt("exit_process", exitProcess ? 1 : 0) == 1;
        antiIndulgenceText = config.optString("anti_indulgence_text", antiIndulgenceText);
        serviceUrl = config.optString("service_url", serviceUrl);
        securityUrl = config.optString("security_url", securityUrl);
        limitMessage = config.optString("limit_message", limitMessage);
        secondaryLimitMessage = config.optString("secondary_limit_message", secondaryLimitMessage);
        JSONObject hostLists = config.optJSONObject("hosts");
        if (hostLists != null) {
            Iterator<String> groups = hostLists.keys();
            while (groups.hasNext()) {
                String group = groups.next();
                LinkedList list = ActivityUtils.parseHostList(hostLists.optString(group));
                synchronized (CONFIG_HOSTS) {
                    if (!list.isEmpty()) {
                        CONFIG_HOSTS.put(group, list);
                    }
                }
            }
        }
        JSONObject messages = config.optJSONObject("code_messages");
        if (messages != null) {
            Iterator<String> keys = messages.keys();
            while (keys.hasNext()) {
                String code = keys.next();
                try {
                    codeMessages.put(Integer.parseInt(code), messages.optString(code));
                } catch (NumberFormatException ignored) {
                    // not a code
                }
            }
        }
    }

    public synchronized boolean isLicenseRequired() {
        return licenseRequired;
    }

    public synchronized boolean isRealnameRequired() {
        return realnameRequired;
    }

    public synchronized boolean isForgotPasswordEnabled() {
        return forgotPasswordEnabled;
    }

    public synchronized boolean isTouristLoginEnabled() {
        return touristLoginEnabled;
    }

    public synchronized boolean shouldExitProcess() {
        return exitProcess;
    }

    public synchronized String getAntiIndulgenceText() {
        return antiIndulgenceText;
    }

    /** Terms page; unless the server names one, the base host's "/web/agreement". */
    public synchronized String getServiceUrl() {
        return TextUtils.isEmpty(serviceUrl) ? hosts("base").getFirst() + "/web/agreement" : serviceUrl;
    }

    /** Account security page; unless the server names one, the login host's "/web/security". */
    public synchronized String getSecurityUrl() {
        return TextUtils.isEmpty(securityUrl) ? hosts("login").getFirst() + "/web/security" : securityUrl;
    }

    /**
     * Order and URLs of the host lists. A host before one that answered after failures is marked
     * failed for FAIL_TTL ms; ordering puts marked hosts last.
     */
    public static class HostHelper {
        static final long FAIL_TTL = 10 * 60 * 1000;

        private final Map<String, Long> failedHosts = new HashMap<String, Long>();

        public synchronized LinkedList orderHosts(LinkedList hosts) {
            LinkedList good = new LinkedList();
            LinkedList failed = new LinkedList();
            long now = System.currentTimeMillis();
            for (Object host : hosts) {
                Long since = failedHosts.get(hostOf((String) host));
                if (since != null && now - since < FAIL_TTL) {
                    failed.add(host);
                } else {
                    good.add(host);
                }
            }
            good.addAll(failed);
            return good;
        }

        /**
         * URL of entry i for group: with api, the group's API base ("/api" for sdk_app_api,
         * "/api/client" otherwise) to which each request adds its path; without, the group's
         * complete collect URL.
         */
        public String buildUrl(LinkedList hosts, int i, String group, boolean api) {
            String path;
            if (api) {
                path = "sdk_app_api".equals(group) ? "/api" : "/api/client";
            } else {
                path = "/api/client/collect";
            }
            return Uri.parse((String) hosts.get(i)).buildUpon().path(path).build().toString();
        }

        /** Entry i answered after the entries before it failed: marks those failed. */
        public synchronized void markFailed(LinkedList hosts, int i, String group) {
            long now = System.currentTimeMillis();
            for (int k = 0; k < i && k < hosts.size(); k++) {
                failedHosts.put(hostOf((String) hosts.get(k)), now);
            }
            failedHosts.remove(hostOf((String) hosts.get(i)));
        }

        /** As markFailed(hosts, i, group) for the entry whose host url has. */
        public void markFailed(LinkedList hosts, String url, String group) {
            String host = hostOf(url);
            for (int i = 0; i < hosts.size(); i++) {
                if (host.equals(hostOf((String) hosts.get(i)))) {
                    markFailed(hosts, i, group);
                    return;
                }
            }
        }

        synchronized void prune() {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<String, Long>> it = failedHosts.entrySet().iterator();
            while (it.hasNext()) {
                if (now - it.next().getValue() >= FAIL_TTL) {
                    it.remove();
                }
            }
        }

        private static String hostOf(String url) {
            Uri uri = Uri.parse(url);
            return uri.getScheme() + "://" + uri.getEncodedAuthority();
        }
    }
}
