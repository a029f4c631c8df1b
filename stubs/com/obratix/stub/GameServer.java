/*
 * Stand-in for the game's servers, which can't be had: the account, pay, registration/tourist and
 * app-API server, the gameInfoc collect server and the data SDK's config, time-conf and heartbeat
 * server, all on one small HTTP server (the JDK's com.sun.net.httpserver) that a test or the
 * example starts in-process on 127.0.0.1 and an ephemeral port; the obratix.server setting points
 * the SDK at url(). Answers are computed from the request and an in-memory store (see AccountCalls).
 * Its order endpoint is a billing stand-in: orders stay unpaid unless a test subclass overrides
 * isPaid.
 */
package com.obratix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServer {

    /** Where the account calls live; sdk_app_api calls live directly under /api. */
    static final String CLIENT_BASE = "/api/client";
    static final String COLLECT_PATH = CLIENT_BASE + "/collect";
    static final String HOT_CONFIG_PATH = "/sdk/dataSdkHotConfig.json";

    /** Anti-indulgence limits used in heartbeat answers (minutes; the no-play range starts at 22:00). */
    private static final int PLAY_TIME_LIMIT_MINUTES = 90;
    private static final String UNPLAY_TIME_RANGE = "22:00-08:00";
    private static final int UNPLAY_START_HOUR = 22;

    private HttpServer server;
    private ExecutorService executor;
    private final AccountCalls accounts = new AccountCalls(this);

    /** Parameters of every request received, by path, in arrival order. */
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
    /** The data SDK's CDN config; "switch" holds the timeout and https switches. */
    private final Map<String, Object> hotConfig = new LinkedHashMap<>();
    private int nextAntiType;
    private String nextSdkTypeId;
    private long firstHeartbeat;

    public GameServer() {
        Map<String, Object> switches = new LinkedHashMap<>();
        switches.put("android_switch_https", 0);
        hotConfig.put("switch", switches);
        hotConfig.put("relative_apps", new ArrayList<>());
        hotConfig.put("disable_exit_gameid_android", new ArrayList<>());
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** "http://127.0.0.1:PORT", the value for the obratix.server setting. */
    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---- what the in-process caller seeds or sets ----

    /** Seeds an activated account and returns its uid. */
    public synchronized long addAccount(String name, String password) {
        return accounts.addAccount(name, password);
    }

    /**
     * Flags an account activated or not; flagging it not activated issues a new activation code
     * (see activationCode).
     */
    public synchronized void setActivated(String name, boolean activated) {
        accounts.setActivated(name, activated);
    }

    /** The next answer of the named call (the last path segment, e.g. "login", "tourist_login") is this error code. */
    public synchronized void failNext(String call, int code) {
        accounts.failNext(call, code);
    }

    /** Sets one key of the SDK config (sdk_config's "config": switches, texts, URLs). */
    public synchronized void setConfig(String key, Object value) {
        accounts.config.put(key, value);
    }

    /** The next heartbeat answer carries this anti-indulgence type (1-5) and sdk_type_id ("1" or "3"). */
    public synchronized void setNextAntiIndulgence(int type, String sdkTypeId) {
        nextAntiType = type;
        nextSdkTypeId = sdkTypeId;
    }

    /**
     * Billing stand-in: whether an order (its request values) is paid. Orders stay unpaid; only a
     * test subclass may override this.
     */
    protected boolean isPaid(Map<String, String> order) {
        return false;
    }

    // ---- what the in-process caller reads ----

    /** The last SMS code sent to tel, or null. */
    public synchronized String smsCode(String tel) {
        return accounts.smsCodes.get(tel);
    }

    /** The code of the image captcha drawn last, or null. */
    public synchronized String captchaCode() {
        return accounts.lastCaptcha;
    }

    /** The activation code of a not-activated account, or null. */
    public synchronized String activationCode(String name) {
        return accounts.activationCode(name);
    }

    /** Attaches a coupon to an account: its login answers and the coupon call carry it. */
    public synchronized void setCoupon(String name, String title, String value, String unit, String startDate,
            String endDate) {
        accounts.setCoupon(name, Json.obj("title", title, "value", value, "unit", unit, "start_date", startDate,
                "end_date", endDate));
    }

    /** Flags an account's game as a paid download that this build was not bought as (h5_paid_download). */
    public synchronized void setPaidDownload(String name, boolean paid) {
        accounts.setPaidDownload(name, paid);
    }

    public synchronized boolean isRealnameVerified(String name) {
        return accounts.isRealnameVerified(name);
    }

    /** Query maps of the gameInfoc reports received, in order. */
    public synchronized List<Map<String, String>> collectReports() {
        return requests(COLLECT_PATH);
    }

    /**
     * Parameters (query and form) of the requests received at path, in order, e.g.
     * "/app/time/heartbeat" or "/api/client/create_role".
     */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- transport ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object answer;
            synchronized (this) {
                List<Map<String, String>> list = received.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    received.put(path, list);
                }
                list.add(params);
                answer = dispatch(method, path, params);
            }
            int status = HttpURLConnection.HTTP_OK;
            if (answer instanceof Integer) {
                status = (Integer) answer;
                answer = Json.obj("code", status, "message", "HTTP " + status);
            }
            byte[] out;
            String type;
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else {
                out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    /** Returns a JSON map, PNG bytes, or an Integer HTTP status for a refusal. */
    private Object dispatch(String method, String path, Map<String, String> params) {
        boolean get = method.equals("GET");
        if (path.equals(CLIENT_BASE + "/verify_channel") || path.equals("/api/verify_channel")
                || path.equals("/app/verify.channel")) {
            return get ? Json.obj("code", 0) : HttpURLConnection.HTTP_BAD_METHOD;
        }
        if (path.equals(COLLECT_PATH) || path.equals("/")) {
            return get ? Json.obj("code", 0) : HttpURLConnection.HTTP_BAD_METHOD;
        }
        if (path.equals(HOT_CONFIG_PATH)) {
            return get ? hotConfig : HttpURLConnection.HTTP_BAD_METHOD;
        }
        if (path.equals("/app/time/conf")) {
            return get ? HttpURLConnection.HTTP_BAD_METHOD : Json.obj("code", 0, "config_android_http_list", url(),
                    "config_android_https_list", url(), "android_https_switch", 0);
        }
        if (path.equals("/app/time/heartbeat")) {
            return get ? HttpURLConnection.HTTP_BAD_METHOD : heartbeat();
        }
        if (path.startsWith("/web/")) {
            return get ? page(path.substring("/web/".length()), params) : HttpURLConnection.HTTP_BAD_METHOD;
        }
        String call = null;
        if (path.startsWith(CLIENT_BASE + "/")) {
            call = path.substring(CLIENT_BASE.length() + 1);
        } else if (path.equals("/api/free_url") || path.equals("/api/sdk_config")) {
            call = path.substring("/api/".length());
        }
        if (call == null || call.contains("/")) {
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
        if (get != call.equals("captcha")) {
            return HttpURLConnection.HTTP_BAD_METHOD;
        }
        Object answer = accounts.handle(call, params);
        return answer == null ? HttpURLConnection.HTTP_NOT_FOUND : answer;
    }

    /**
     * The pages the SDK's web screens load: the web captcha (its image, a field and the
     * ObraTixCaptcha bridge), the security and bind page (the ObraTixWeb bridge: "1" log in again,
     * "2" back to the login form) and the terms.
     */
    private Object page(String name, Map<String, String> params) {
        String body;
        if (name.equals("captcha")) {
            body = "<img src=\"" + CLIENT_BASE + "/captcha?device_id=" + params.get("token") + "\"><br>"
                    + "<input id=\"code\"><button onclick=\"ObraTixCaptcha.onResult(document.getElementById('code').value)\">确定</button>"
                    + "<button onclick=\"ObraTixCaptcha.onClose()\">关闭</button>";
        } else if (name.equals("security")) {
            body = "<p>账号安全验证</p>"
                    + "<button onclick=\"ObraTixWeb.finishWeb('1','{}')\">验证完成</button>"
                    + "<button onclick=\"ObraTixWeb.finishWeb('2','{}')\">返回登录</button>";
        } else if (name.equals("agreement")) {
            body = "<p>用户协议</p>";
        } else {
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
        return "<html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>";
    }

    private Map<String, Object> heartbeat() {
        long now = System.currentTimeMillis();
        if (firstHeartbeat == 0) {
            firstHeartbeat = now;
        }
        Map<String, Object> answer = Json.obj("code", 0);
        if (nextAntiType != 0) {
            long played = (now - firstHeartbeat) / 60000;
            Calendar c = Calendar.getInstance();
            int minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            int untilUnplay = (UNPLAY_START_HOUR * 60 - minuteOfDay + 24 * 60) % (24 * 60);
            answer.put("anti_indulgence_type", String.valueOf(nextAntiType));
            answer.put("sdk_type_id", nextSdkTypeId);
            answer.put("play_time_limit", String.valueOf(PLAY_TIME_LIMIT_MINUTES));
            answer.put("unplay_time_range", UNPLAY_TIME_RANGE);
            answer.put("count_down", String.valueOf(Math.max(0, PLAY_TIME_LIMIT_MINUTES - played)));
            answer.put("count_down_unplay", String.valueOf(untilUnplay));
            nextAntiType = 0;
        }
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of a urlencoded string; an empty pair (as after a trailing '&') is skipped. */
    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
