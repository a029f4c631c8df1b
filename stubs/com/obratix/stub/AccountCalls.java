/*
 * Part of the stand-in for the game's servers (see GameServer): the account, pay,
 * registration/tourist and app-API calls, answered from an in-memory store of accounts, tokens,
 * SMS and captcha codes, orders and the SDK config. Callers hold the GameServer's lock.
 */
package com.obratix.stub;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountCalls {

    /** Wrong passwords in a row after which a login needs the image captcha. */
    private static final int CAPTCHA_AFTER_FAILURES = 3;
    private static final long ACCESS_LIFETIME = 7L * 24 * 3600 * 1000;
    private static final long REFRESH_LIFETIME = 30L * 24 * 3600 * 1000;

    static final class Account {
        long uid;
        String name;
        String password;
        String tel = "";
        boolean tourist;
        boolean activated = true;
        String activationCode;
        boolean realnameVerified;
        int failedLogins;
        /** A coupon the caller attached ({"title","value","unit","start_date","end_date"}), or null. */
        Map<String, Object> coupon;
        boolean paidDownload;
    }

    static final class Token {
        String key;
        long uid;
        long expires;
        long longExpires;
    }

    private final GameServer server;
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 100001;
    private int nextOrder = 1;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> touristsByDevice = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** Image captcha codes by device_id (or by web-captcha token). */
    private final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> failNext = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private String rsaKey;
    String lastCaptcha;
    /** sdk_config's "config" object. */
    final Map<String, Object> config = new LinkedHashMap<>();

    AccountCalls(GameServer server) {
        this.server = server;
        config.put("license_required", 1);
        config.put("realname_required", 0);
        config.put("forgot_password_enabled", 1);
        config.put("tourist_login_enabled", 1);
        config.put("anti_indulgence_text", "");
        config.put("service_url", "");
        config.put("security_url", "");
        config.put("exit_process", 0);
        config.put("limit_message", "");
        config.put("secondary_limit_message", "");
        config.put("code_messages", new LinkedHashMap<String, Object>());
    }

    // ---- store ----

    long addAccount(String name, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.name = name;
        a.password = password;
        accounts.add(a);
        return a.uid;
    }

    void setActivated(String name, boolean activated) {
        Account a = byName(name);
        a.activated = activated;
        a.activationCode = activated ? null : digits(8);
    }

    String activationCode(String name) {
        Account a = byName(name);
        return a == null ? null : a.activationCode;
    }

    void setCoupon(String name, Map<String, Object> coupon) {
        byName(name).coupon = coupon;
    }

    void setPaidDownload(String name, boolean paid) {
        byName(name).paidDownload = paid;
    }

    boolean isRealnameVerified(String name) {
        Account a = byName(name);
        return a != null && a.realnameVerified;
    }

    void failNext(String call, int code) {
        failNext.put(call, code);
    }

    /** By user name, or by the phone number bound to it. */
    private Account byName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (name.equals(a.name) || name.equals(a.tel)) {
                return a;
            }
        }
        return null;
    }

    private Account byUid(long uid) {
        for (Account a : accounts) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    private Token issue(Account a) {
        Token t = new Token();
        t.key = hex(16);
        t.uid = a.uid;
        long now = System.currentTimeMillis();
        t.expires = now + ACCESS_LIFETIME;
        t.longExpires = now + REFRESH_LIFETIME;
        tokens.put(t.key, t);
        return t;
    }

    /** The live token for access_key, or null. */
    private Token token(Map<String, String> p) {
        Token t = tokens.get(p.get("access_key"));
        if (t == null || t.expires < System.currentTimeMillis()) {
            return null;
        }
        return t;
    }

    /** The account of a live token whose uid matches the request's uid when one is given. */
    private Account owner(Map<String, String> p) {
        Token t = token(p);
        if (t == null) {
            return null;
        }
        String uid = p.get("uid");
        if (!empty(uid) && !uid.equals(String.valueOf(t.uid))) {
            return null;
        }
        return byUid(t.uid);
    }

    /** An empty captcha passes; a typed one must equal the code drawn for its token or device (one use). */
    private boolean captchaOk(Map<String, String> p) {
        String typed = p.get("captcha");
        if (empty(typed)) {
            return true;
        }
        return typedCaptchaOk(p);
    }

    private boolean typedCaptchaOk(Map<String, String> p) {
        String key = empty(p.get("captcha_token")) ? p.get("device_id") : p.get("captcha_token");
        String expected = captchas.remove(key);
        String typed = p.get("captcha");
        return expected != null && typed != null && expected.equalsIgnoreCase(typed.trim());
    }

    /** The SMS code sent to the request's tel must be the request's captcha (one use). */
    private boolean smsOk(Map<String, String> p) {
        String expected = smsCodes.get(p.get("tel"));
        if (expected != null && expected.equals(p.get("captcha"))) {
            smsCodes.remove(p.get("tel"));
            return true;
        }
        return false;
    }

    // ---- answers ----

    /** Answers the call named by the last path segment; null for an unknown call. */
    Object handle(String call, Map<String, String> p) {
        Integer forced = failNext.remove(call);
        if (forced != null) {
            return forcedError(call, forced, p);
        }
        switch (call) {
            case "rsa":
                return ok("rsa_key", rsaKey(), "hash", hex(8));
            case "login":
                return login(p);
            case "login_token":
            case "login_external":
            case "myinfo": {
                Account a = owner(p);
                return a == null ? error(-101) : auth(a, token(p));
            }
            case "refresh_token": {
                Token old = tokens.get(p.get("access_key"));
                Account a = old == null ? null : byUid(old.uid);
                if (a == null || old.longExpires < System.currentTimeMillis()) {
                    return error(-101);
                }
                tokens.remove(old.key);
                return auth(a, issue(a));
            }
            case "logout":
                return tokens.remove(p.get("access_key")) == null ? error(-101) : ok();
            case "activate":
                return ok();
            case "activate_account": {
                Account a = owner(p);
                if (a == null) {
                    return error(-101);
                }
                if (a.activated || (a.activationCode != null && a.activationCode.equals(p.get("activation")))) {
                    a.activated = true;
                    a.activationCode = null;
                    return ok("activated", 1);
                }
                return error(500003);
            }
            case "authenticate":
                return owner(p) == null ? error(-101) : ok();
            case "tourist_login":
                return touristLogin(p);
            case "register":
                return register(p);
            case "sms_code": {
                String tel = p.get("tel");
                if (empty(tel) || !tel.matches("[0-9]{5,15}")) {
                    return error(500013);
                }
                if (!captchaOk(p)) {
                    return error(-105);
                }
                smsCodes.put(tel, digits(6));
                return ok();
            }
            case "register_phone":
                return registerPhone(p);
            case "bind_tel": {
                Account a = owner(p);
                if (a == null) {
                    return error(-101);
                }
                if (byName(p.get("tel")) != null) {
                    return error(500010);
                }
                if (!smsOk(p)) {
                    return error(500011);
                }
                if (empty(p.get("password"))) {
                    return error(500002);
                }
                a.tel = p.get("tel");
                a.password = p.get("password");
                a.tourist = false;
                return ok();
            }
            case "reset_password": {
                Account a = byName(p.get("tel"));
                if (a == null || empty(a.tel)) {
                    return error(500012);
                }
                if (!smsOk(p)) {
                    return error(500011);
                }
                a.password = p.get("password");
                a.failedLogins = 0;
                return ok();
            }
            case "countries": {
                List<Object> list = new ArrayList<>();
                list.add(Json.obj("id", "86", "name", "中国大陆"));
                list.add(Json.obj("id", "852", "name", "中国香港"));
                list.add(Json.obj("id", "853", "name", "中国澳门"));
                list.add(Json.obj("id", "886", "name", "中国台湾"));
                return ok("list", list);
            }
            case "captcha_config": {
                String token = hex(8);
                return ok("config", Json.obj("type", parseInt(p.get("type")), "url",
                        server.url() + "/web/captcha?token=" + token, "token", token));
            }
            case "captcha": {
                String code = digits(4);
                captchas.put(String.valueOf(p.get("device_id")), code);
                lastCaptcha = code;
                return CaptchaPng.draw(code);
            }
            case "realname": {
                Account a = owner(p);
                if (a == null) {
                    return error(-101);
                }
                if (empty(p.get("real_name")) || !idCardOk(p.get("id_card"))) {
                    return error(500020);
                }
                a.realnameVerified = true;
                return ok();
            }
            case "create_role":
            case "notify_zone": {
                // The role and zone are kept with the request (GameServer.requests).
                return owner(p) == null ? error(-101) : ok();
            }
            case "coupon": {
                // Only a coupon the caller attached to the account is handed out.
                Account a = byUid(parseInt(p.get("uid")));
                return a == null || a.coupon == null ? ok() : ok("coupon", a.coupon);
            }
            case "order":
                return order(p);
            case "queryorder": {
                for (Map<String, String> o : orders) {
                    if (o.get("out_trade_no") != null && o.get("out_trade_no").equals(p.get("recharge_order_no"))) {
                        return ok("status", o.get("status"), "bs_trade_no", o.get("bs_trade_no"));
                    }
                }
                return error(500040);
            }
            case "free_url": {
                if (owner(p) == null) {
                    return Json.obj("error_code", -101, "error_msg", message(-101));
                }
                if (empty(p.get("target_id"))) {
                    return Json.obj("error_code", 500050, "error_msg", message(500050));
                }
                return Json.obj("result", 1, "target_url", server.url() + "/free/" + p.get("target_id")
                        + "?uid=" + p.get("uid") + "&ts=" + p.get("ts"));
            }
            case "sdk_config":
                return ok("config", config);
            default:
                return null;
        }
    }

    private Object login(Map<String, String> p) {
        Account a = byName(p.get("username"));
        if (a == null || a.tourist) {
            return error(-101);
        }
        if (a.failedLogins >= CAPTCHA_AFTER_FAILURES) {
            if (empty(p.get("captcha"))) {
                return needCaptcha(error(200000), "1");
            }
            if (!typedCaptchaOk(p)) {
                return needCaptcha(error(200001), "1");
            }
        }
        if (!a.password.equals(p.get("password"))) {
            a.failedLogins++;
            return needCaptcha(error(500002), a.failedLogins >= CAPTCHA_AFTER_FAILURES ? "1" : "0");
        }
        a.failedLogins = 0;
        Token t = issue(a);
        if (!a.activated) {
            Map<String, Object> e = auth(a, t);
            e.putAll(error(500001));
            return e;
        }
        return needCaptcha(auth(a, t), "0");
    }

    private Object touristLogin(Map<String, String> p) {
        if (!captchaOk(p)) {
            return error(-105);
        }
        String device = String.valueOf(p.get("device_id"));
        Account a = touristsByDevice.get(device);
        if (a == null || !a.tourist) {
            a = byUid(addAccount("", ""));
            a.name = "游客" + a.uid;
            a.tourist = true;
            touristsByDevice.put(device, a);
        }
        return auth(a, issue(a));
    }

    private Object register(Map<String, String> p) {
        if (!captchaOk(p)) {
            return error(-105);
        }
        String name = p.get("username");
        if (empty(name) || empty(p.get("password"))) {
            return error(500002);
        }
        if (byName(name) != null) {
            return error(500010);
        }
        return ok("uid", addAccount(name, p.get("password")));
    }

    private Object registerPhone(Map<String, String> p) {
        String tel = p.get("tel");
        if (byName(tel) != null) {
            return error(500010);
        }
        if (!smsOk(p)) {
            return error(500011);
        }
        if (empty(p.get("password"))) {
            return error(500002);
        }
        String nickname = p.get("nickname");
        Account a = byUid(addAccount(empty(nickname) || byName(nickname) != null ? tel : nickname, p.get("password")));
        a.tel = tel;
        return ok("uid", a.uid);
    }

    private Object order(Map<String, String> p) {
        if (owner(p) == null) {
            return Json.obj("result", 0, "error_code", -101, "error_msg", message(-101));
        }
        Map<String, String> o = new LinkedHashMap<>(p);
        o.put("bs_trade_no", "BS" + System.currentTimeMillis() + nextOrder++);
        boolean paid = server.isPaid(p);
        o.put("status", paid ? "paid" : "unpaid");
        orders.add(o);
        if (paid) {
            return Json.obj("result", 1, "bs_trade_no", o.get("bs_trade_no"));
        }
        return Json.obj("result", 0, "error_code", 800001, "error_msg", message(800001));
    }

    /** An error the caller asked for with failNext, with the extra keys the client reads for it. */
    private Object forcedError(String call, int code, Map<String, String> p) {
        if (call.equals("order")) {
            return Json.obj("result", 0, "error_code", code, "error_msg", message(code));
        }
        if (call.equals("free_url")) {
            return Json.obj("error_code", code, "error_msg", message(code));
        }
        Map<String, Object> e = error(code);
        switch (code) {
            case 200000:
            case 200001:
                e.put("need_captch", "1");
                break;
            case 500034:
            case 500035: {
                Object text = config.get(code == 500034 ? "limit_message" : "secondary_limit_message");
                e.put("limit_alert_message", empty(String.valueOf(text)) ? message(code) : text);
                break;
            }
            case -500:
                e.put("backUpUrl", server.url() + GameServer.CLIENT_BASE);
                break;
            case 800011:
                e.put("backUpUrl", server.url());
                break;
            case 600000:
                e.put("config", config);
                break;
            case 500001: {
                Account a = byName(p.get("username"));
                if (a != null) {
                    e.put("access_key", issue(a).key);
                }
                break;
            }
            default:
                break;
        }
        return e;
    }

    private Map<String, Object> auth(Account a, Token t) {
        Map<String, Object> answer = ok("uid", a.uid, "access_key", t.key, "expires", t.expires, "long_expires", t.longExpires,
                "uname", a.name, "avatar", "", "big_avatar", "", "activated", a.activated ? 1 : 0,
                "realname_verified", a.realnameVerified ? 1 : 0, "h5_paid_download", a.paidDownload ? 1 : 0,
                "h5_paid_download_sameSign", 0);
        if (a.coupon != null) {
            answer.put("coupon", a.coupon);
        }
        return answer;
    }

    private static Map<String, Object> needCaptcha(Map<String, Object> answer, String flag) {
        answer.put("need_captch", flag);
        return answer;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = Json.obj("code", 0);
        answer.putAll(Json.obj(keysAndValues));
        return answer;
    }

    private static Map<String, Object> error(int code) {
        return Json.obj("code", code, "message", message(code));
    }

    private static String message(int code) {
        switch (code) {
            case -101: return "账号或登录状态无效，请重新登录";
            case -105: return "验证码错误";
            case -500: return "服务器线路异常，请重试";
            case 200000: return "请输入验证码";
            case 200001: return "验证码错误";
            case 500001: return "账号未激活";
            case 500002: return "用户名或密码错误";
            case 500003: return "激活码错误";
            case 500010: return "账号已存在";
            case 500011: return "短信验证码错误";
            case 500012: return "账号不存在";
            case 500013: return "手机号格式错误";
            case 500020: return "姓名或身份证号无效";
            case 500031: return "账号需要安全验证";
            case 500034: return "已达到登录限制";
            case 500035: return "已达到登录限制";
            case 500040: return "订单不存在";
            case 500050: return "目标不存在";
            case 60005:
            case 60006: return "服务器繁忙，请稍后重试";
            case 600000: return "配置已更新";
            case 800001: return "订单未支付";
            case 800011: return "线路切换";
            default: return "错误 " + code;
        }
    }

    /** An 18-character resident ID whose last character is the ISO 7064 MOD 11-2 check of the rest. */
    private static boolean idCardOk(String id) {
        if (id == null || !id.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private String rsaKey() {
        if (rsaKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024, random);
                rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return rsaKey;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
