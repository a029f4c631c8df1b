/*
 * Wraps each account-server endpoint as a static method that builds a form-value map, sends it
 * through an AccountRequest over the host list of a named group, and turns the JSON answer into
 * SDK models (ObraTixAuth, OrderModel, ConfigModel, GameChannelInfo) or returns it raw. Every
 * request carries the common SDK and device values from commonParams ahead of its own values, and
 * its own values replace common ones that share a key. Checked requests throw error answers via
 * check, while requestPay and requestFreeUrl return the answer unchecked so callers read its
 * result and error fields. session and realNameAuth read the stored account and tourist records to
 * supply uid and access key.
 */
package com.obratix.android.repository;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.data.sdk.utils.DeviceIdProvider;
import com.obratix.android.account.AccountSession;
import com.obratix.android.api.DomainSwitchRequest;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.api.ObraTixApi;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.api.asynchttp.HttpManager;
import com.obratix.android.helper.PayRequest;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.ConfigModel;
import com.obratix.android.model.GameChannelInfo;
import com.obratix.android.model.OrderModel;
import com.obratix.android.model.RsaInfo;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ActivityUtils;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Calls of the account server (login, registration, tourist, pay and app-config hosts). Each call
 * runs a DomainSwitchRequest over the host list of its group; paths, values and answers are those
 * of the account-server protocol: POST form values, JSON answers with "code" 0 on success. An
 * error answer becomes an ObraTixExceptionCode carrying its code, message, the whole error body
 * (newConfig) and backUpUrl.
 */
public class AccountApi {

    /**
     * One POST to path under the API base that DomainSwitchRequest builds. With checked set, an
     * answer whose "code" is not 0 is thrown as ObraTixExceptionCode.
     */
    static class AccountRequest extends DomainSwitchRequest {
        final Context context;
        final String path;
        /**
         * These values are merged after the common ones, so a key here replaces a common value of
         * the same name.
         */
        final Map<String, String> params;
        /**
         * When false the answer is returned whatever its code, which requestPay and requestFreeUrl
         * rely on to read error_code themselves.
         */
        final boolean checked;

        AccountRequest(Context context, String path, Map<String, String> params, boolean checked) {
            this.context = context;
            this.path = path;
            this.params = params;
            this.checked = checked;
        }

        @Override
        public Object execute(String url) throws ObraTixExceptionCode, IOException, HttpException {
            // appendEncodedPath adds path without escaping it, so path must already be URL-safe;
            // the form values travel in the body, not the query.
            HttpPost post = new HttpPost(Uri.parse(url).buildUpon().appendEncodedPath(path).build().toString());
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            // commonParams runs inside execute, so each attempt on a host gets a fresh "ts" and
            // device id; a null value is sent as an empty field, so a missing argument still posts
            // its key.
            for (Map.Entry<String, String> e : commonParams(context, params).entrySet()) {
                form.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue()));
            }
            // UTF-8 keeps non-ASCII values such as nicknames intact in the encoded form.
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            String body = HttpManager.executeForString(context, post);
            JSONObject json;
            // A body that is not a JSON object becomes an HttpException, so it leaves like a
            // network failure rather than as a server error code.
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                throw new HttpException("bad answer from " + url);
            }
            if (checked) {
                check(json);
            }
            return json;
        }
    }

    /**
     * A missing "code" counts as success. On failure the message falls back to "error " plus the
     * code, so {"code":7} gives "error 7"; the whole answer goes into newConfig so AccountTask can
     * read need_captch, limit_alert_message and access_key from it, and an empty or missing
     * backUpUrl becomes null.
     */
    private static void check(JSONObject json) throws ObraTixExceptionCode {
        int code = json.optInt("code", 0);
        if (code != 0) {
            ObraTixExceptionCode e = new ObraTixExceptionCode(code, json.optString("message", "error " + code));
            e.newConfig = json;
            String backUp = json.optString("backUpUrl", "");
            e.backUpUrl = TextUtils.isEmpty(backUp) ? null : backUp;
            throw e;
        }
    }

    /**
     * Builds a new ordered map per request: the seven SDK and device values first, then params. A
     * LinkedHashMap keeps a key's first position when it is put again, so requestPay's
     * "merchant_id" replaces the SDK value but stays second in the form.
     */
    private static Map<String, String> commonParams(Context context, Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<String, String>();
        all.put("app_id", SdkConfig.appId);
        all.put("merchant_id", SdkConfig.merchantId);
        all.put("server_id", SdkConfig.serverId);
        all.put("channel_id", SdkConfig.channelId);
        all.put("sdk_ver", SdkConfig.sdkVersion);
        all.put("device_id", DeviceIdProvider.getDeviceId(context));
        all.put("ts", String.valueOf(System.currentTimeMillis()));
        all.putAll(params);
        return all;
    }

    /**
     * Pairs alternating keys and values; a trailing key without a value is dropped, so values("a",
     * "1", "b") gives {a=1}, and values() gives an empty map. A repeated key keeps its first
     * position with the later value.
     */
    private static Map<String, String> values(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Runs path with key over group's hosts; network failures leave as IOException/HttpException. */
    private static JSONObject call(Context context, String key, String group, String path, Map<String, String> params)
            throws ObraTixExceptionCode, IOException, HttpException {
        // key labels the request for DomainSwitchRequest, group selects the host list from
        // ErrorMessages, and 0 is passed as the starting index into that list; the cast holds
        // because AccountRequest.execute returns a JSONObject.
        return (JSONObject) new AccountRequest(context, path, params, true)
                .requestFromIndex(0, ErrorMessages.hosts(group), key);
    }

    /** As call, following 800011 redirects; network failures become ObraTixExceptionCode. */
    private static JSONObject callFromStart(Context context, String key, String group, String path, Map<String, String> params)
            throws ObraTixExceptionCode {
        return (JSONObject) new AccountRequest(context, path, params, true)
                .requestFromStart(0, ErrorMessages.hosts(group), key);
    }

    /** Builds a session from a login-like answer. */
    public static ObraTixAuth parseAuth(JSONObject json) {
        // Every field uses an opt default: a missing key gives "" for text, "0" for both expiries,
        // 0 for the verification flags, and counts as activated. AccountTask also calls this on
        // error answers that carry "access_key".
        ObraTixAuth auth = new ObraTixAuth();
        auth.mMid = json.optString("uid");
        auth.mAccessKey = json.optString("access_key");
        auth.mExpires = String.valueOf(json.optLong("expires", 0));
        auth.mLongExpires = String.valueOf(json.optLong("long_expires", 0));
        auth.mUName = json.optString("uname");
        auth.mAvatar = json.optString("avatar");
        auth.mBig_Avatar = json.optString("big_avatar");
        auth.mActivate = json.optInt("activated", 1) == 1;
        auth.realname_verified = json.optInt("realname_verified", 0);
        auth.h5_paid_download = json.optInt("h5_paid_download", 0);
        auth.h5_paid_download_sameSign = json.optInt("h5_paid_download_sameSign", 0);
        // mCoupon stays null when the answer has no "coupon" object.
        auth.mCoupon = parseCoupon(json.optJSONObject("coupon"));
        return auth;
    }

    /**
     * Null in gives null out; present coupons get every field, with "" for missing keys.
     */
    private static OrderModel parseCoupon(JSONObject json) {
        if (json == null) {
            return null;
        }
        OrderModel coupon = new OrderModel();
        coupon.title = json.optString("title");
        coupon.value = json.optString("value");
        coupon.unit = json.optString("unit");
        coupon.startDate = json.optString("start_date");
        coupon.endDate = json.optString("end_date");
        return coupon;
    }

    /** uid and access key of the logged-in account, else of the logged-in tourist; "" when none. */
    private static String[] session(Context context) {
        // Account login wins over tourist login. Callers send the first element as "uid" and the
        // second as "access_key"; a null access token is then posted as an empty field.
        if (AccountSession.checkIsLogined(context)) {
            UserParcelable user = new UserModel(context).load();
            return new String[]{String.valueOf(user.uid), user.access_token};
        }
        TouristUserParceable tourist = new TouristModel(context).load();
        if (AccountSession.checkIsTouristLogined(context)) {
            return new String[]{String.valueOf(tourist.uid), tourist.access_token};
        }
        return new String[]{"", ""};
    }

    // ---- app config ----

    /** Fetches "SDKAppConfig" and applies it to ErrorMessages. */
    public static void initConfig(Context context) throws ObraTixExceptionCode, HttpException, IOException {
        // values() sends only the common fields; applyConfig receives the whole checked answer.
        JSONObject json = call(context, "SDKAppConfig", "sdk_app_api", "sdk_config", values());
        ObraTixApi.requestFactory.applyConfig(json);
    }

    // ---- login ----

    /** The RSA public key and hash, in mRsa of the returned session. */
    public static ObraTixAuth getRsa(Context context) throws ObraTixExceptionCode, HttpException, IOException {
        // Only mRsa is filled; the other session fields keep their defaults, and missing keys give
        // empty strings.
        JSONObject json = call(context, "rsa", "login", "rsa", values());
        ObraTixAuth auth = new ObraTixAuth();
        auth.mRsa = new RsaInfo();
        auth.mRsa.key = json.optString("rsa_key");
        auth.mRsa.hash = json.optString("hash");
        return auth;
    }

    /**
     * Account login; returns the answer (session keys and need_captch). captcha carries the code and
     * token of a web captcha (may be null).
     */
    public static JSONObject login(Context context, String username, String password, String uid, String accessKey,
                                   CaptchModel captcha) throws ObraTixExceptionCode, HttpException, IOException {
        // A null captcha becomes two empty strings, posted as empty fields.
        return login(context, username, password, uid, accessKey,
                captcha == null ? "" : captcha.code, captcha == null ? "" : captcha.token);
    }

    private static JSONObject login(Context context, String username, String password, String uid, String accessKey,
                                    String captchaCode, String captchaToken)
            throws ObraTixExceptionCode, HttpException, IOException {
        // The raw answer is returned so BindAccountTask can read need_captch alongside the session
        // fields.
        return call(context, "login", "login", "login", values("username", username, "password", password,
                "uid", uid, "access_key", accessKey, "captcha", captchaCode, "captcha_token", captchaToken));
    }

    public static ObraTixAuth loginByCaptcha(Context context, String username, String password, String captchaCode,
                                             String captchaToken, String uid, CaptchModel captcha)
            throws ObraTixExceptionCode, HttpException, IOException {
        // Explicit code and token win; the CaptchModel fills only whichever is empty, so an empty
        // code with a given token sends captcha.code together with the given token.
        if (TextUtils.isEmpty(captchaCode) && captcha != null) {
            captchaCode = captcha.code;
        }
        if (TextUtils.isEmpty(captchaToken) && captcha != null) {
            captchaToken = captcha.token;
        }
        // The access key is always sent empty on this path, unlike the public login.
        return parseAuth(login(context, username, password, uid, "", captchaCode, captchaToken));
    }

    public static ObraTixAuth loginByToken(Context context, String token, String uid)
            throws ObraTixExceptionCode, HttpException, IOException {
        return parseAuth(call(context, "loginCached", "login", "login_token", values("access_key", token, "uid", uid)));
    }

    /** Login with the access key that the external account app returned. */
    public static ObraTixAuth autoLogin(Context context, String externalAccessKey)
            throws ObraTixExceptionCode, HttpException, IOException {
        return parseAuth(call(context, "login", "login", "login_external", values("access_key", externalAccessKey)));
    }

    public static ObraTixAuth getMyInfo(Context context, String accessKey)
            throws ObraTixExceptionCode, HttpException, IOException {
        return parseAuth(call(context, "myinfo", "login", "myinfo", values("access_key", accessKey)));
    }

    public static ObraTixAuth refreshToken(Context context, String token)
            throws ObraTixExceptionCode, HttpException, IOException {
        return parseAuth(call(context, "refreshToken", "login", "refresh_token", values("access_key", token)));
    }

    /** Revokes accessKey; returns the server's answer. */
    public static JSONObject logout(Context context, String accessKey)
            throws ObraTixExceptionCode, HttpException, IOException {
        return call(context, "logout", "login", "logout", values("access_key", accessKey));
    }

    /** Reports the SDK's activation of this device. */
    public static void activate(Context context) throws ObraTixExceptionCode, HttpException, IOException {
        call(context, "activate", "login", "activate", values("type", "sdk"));
    }

    /** Reports the collect module's activation of this device. */
    public static void collectActivate(Context context) throws ObraTixExceptionCode, HttpException, IOException {
        call(context, "activate", "login", "activate", values("type", "collect"));
    }

    /** Activates the account of accessKey with an activation code; mActivate tells the result. */
    public static ObraTixAuth activateAccount(Context context, String accessKey, String activation)
            throws ObraTixExceptionCode, HttpException, IOException {
        // Unlike parseAuth, a missing "activated" counts as not activated here; apart from
        // mAccessKey, the other session fields stay unset.
        JSONObject json = call(context, "activate", "login", "activate_account",
                values("access_key", accessKey, "activation", activation));
        ObraTixAuth auth = new ObraTixAuth();
        auth.mAccessKey = accessKey;
        auth.mActivate = json.optInt("activated", 0) == 1;
        return auth;
    }

    /** Confirms the session of auth with the server. */
    public static void authenticate(Context context, ObraTixAuth auth)
            throws ObraTixExceptionCode, HttpException, IOException {
        // auth must be non-null, since its access key and uid are read directly.
        call(context, "callAuthenticate", "login", "authenticate",
                values("access_key", auth.mAccessKey, "uid", auth.mMid));
    }

    // ---- tourist and registration ----

    /** Tourist login of this device; captcha is the typed image captcha or "". */
    public static ObraTixAuth touristLogin(Context context, String captcha) throws ObraTixExceptionCode {
        // Uses callFromStart, so network failures arrive as ObraTixExceptionCode and this method
        // declares only that; a null captcha is sent as "".
        return parseAuth(callFromStart(context, "touristlogin", "reg_tour", "tourist_login",
                values("captcha", captcha == null ? "" : captcha)));
    }

    /** User-name registration; returns the new uid. */
    public static String register(Context context, String username, String password, String captcha)
            throws ObraTixExceptionCode, HttpException, IOException {
        // A success answer without "uid" returns "".
        return call(context, "reg", "reg_tour", "register",
                values("username", username, "password", password, "captcha", captcha)).optString("uid");
    }

    /** Phone registration with the SMS code; returns the new uid. */
    public static String registerByPhone(Context context, String tel, String countryId, String nickname,
                                         String code, String password)
            throws ObraTixExceptionCode, HttpException, IOException {
        return call(context, "phoneregister", "reg_tour", "register_phone", values("tel", tel,
                "country_id", countryId, "nickname", nickname, "captcha", code, "password", password)).optString("uid");
    }

    /** Sends an SMS code for scene ("register", "reset", "bind", ...). */
    public static void sendSmsCode(Context context, String tel, String countryId, String scene, String captcha,
                                   String captchaToken) throws ObraTixExceptionCode {
        // Also goes through callFromStart, so only ObraTixExceptionCode can leave this method.
        callFromStart(context, "phonecaptcha", "reg_tour", "sms_code", values("tel", tel, "country_id", countryId,
                "scene", scene, "captcha", captcha, "captcha_token", captchaToken));
    }

    public static void sendVerifyCode(Context context, String phone, String verifyCode, String token, String scene)
            throws ObraTixExceptionCode {
        // Sends an empty country id and reorders the arguments: verifyCode goes as "captcha" and
        // token as "captcha_token".
        sendSmsCode(context, phone, "", scene, verifyCode, token);
    }

    /** Binds tel (confirmed by its SMS code) to the account of accessKey; password confirms. */
    public static void bindTel(Context context, String tel, String countryId, String code, String accessKey,
                               String password) throws ObraTixExceptionCode, HttpException, IOException {
        call(context, "touristbind", "reg_tour", "bind_tel", values("tel", tel, "country_id", countryId,
                "captcha", code, "access_key", accessKey, "password", password));
    }

    /** Sets a new password for the account of tel, confirmed by its SMS code. */
    public static void resetPassword(Context context, String tel, String countryId, String password, String code)
            throws ObraTixExceptionCode, HttpException, IOException {
        // Uses the "base" host group, while the other registration and bind calls use "reg_tour".
        call(context, "resetPassword", "base", "reset_password", values("tel", tel, "country_id", countryId,
                "password", password, "captcha", code));
    }

    /** The country/area list, by id as text, in the server's order. */
    public static LinkedHashMap<String, GameChannelInfo> queryCountries(Context context)
            throws ObraTixExceptionCode, HttpException, IOException {
        JSONArray list = call(context, "countries", "base", "countries", values()).optJSONArray("list");
        LinkedHashMap<String, GameChannelInfo> countries = new LinkedHashMap<String, GameChannelInfo>();
        // A missing "list" gives an empty map, and entries that are not objects or lack "id" are
        // skipped. Keys are ids as text, so a repeated id keeps its first position with the later
        // name.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.has("id")) {
                GameChannelInfo info = new GameChannelInfo(item.optInt("id"), item.optString("name"));
                countries.put(String.valueOf(info.getId()), info);
            }
        }
        return countries;
    }

    /** Web-captcha configuration for type. */
    public static ConfigModel getCaptchaConfig(Context context, int type)
            throws ObraTixExceptionCode, HttpException, IOException {
        JSONObject config = call(context, "captchaConfig", "base", "captcha_config",
                values("type", String.valueOf(type))).optJSONObject("config");
        // A success answer without a "config" object is raised as a local ObraTixExceptionCode, so
        // callers handle it like a server error.
        if (config == null) {
            throw new ObraTixExceptionCode("获取安全验证失败");
        }
        ConfigModel model = new ConfigModel();
        // type falls back to the requested type when the answer omits it.
        model.type = config.optInt("type", type);
        model.token = config.optString("token");
        model.url = config.optString("url");
        return model;
    }

    /** Real-name submission for uid. */
    public static void realNameAuth(Context context, String uid, String realName, String idCard)
            throws ObraTixExceptionCode, HttpException, IOException {
        // The access key is chosen by matching uid against the stored account first, then the
        // tourist; with no match or a null token it is sent as "". Unlike session, login state is
        // not checked here.
        String accessKey = "";
        UserParcelable user = new UserModel(context).load();
        TouristUserParceable tourist = new TouristModel(context).load();
        if (String.valueOf(user.uid).equals(uid) && user.access_token != null) {
            accessKey = user.access_token;
        } else if (String.valueOf(tourist.uid).equals(uid) && tourist.access_token != null) {
            accessKey = tourist.access_token;
        }
        call(context, "realname", "base", "realname", values("uid", uid, "real_name", realName,
                "id_card", idCard, "access_key", accessKey));
    }

    /** Image captcha (PNG) for this device; its text goes with the next request as "captcha". */
    public static byte[] getCaptcha(final Context context) throws ObraTixExceptionCode, HttpException, IOException {
        // Bypasses AccountRequest: a GET with the common values as query parameters that returns
        // the raw bytes, with no JSON parsing or code check.
        return (byte[]) new DomainSwitchRequest() {
            @Override
            public Object execute(String url) throws IOException, HttpException {
                Uri.Builder b = Uri.parse(url).buildUpon().appendEncodedPath("captcha");
                for (Map.Entry<String, String> e : commonParams(context, values()).entrySet()) {
                    b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return HttpManager.executeForBytes(context, new HttpGet(b.build().toString()));
            }
        }.requestFromIndex(0, ErrorMessages.hosts("base"), "captcha");
    }

    // ---- game ----

    /** Tells the server the role the logged-in account created on serverName. */
    public static void bindAccount(Context context, String serverName, String roleId)
            throws ObraTixExceptionCode, HttpException, IOException {
        // Sends the logged-in account's uid and key, else the tourist's, else empty values.
        String[] s = session(context);
        call(context, "bindRole", "base", "create_role", values("uid", s[0], "access_key", s[1],
                "server_name", serverName, "role_id", roleId));
    }

    public static void notifyZone(Context context, String roleId, String zoneId, String zoneName)
            throws ObraTixExceptionCode, HttpException, IOException {
        String[] s = session(context);
        call(context, "notifyZone", "base", "notify_zone", values("uid", s[0], "access_key", s[1],
                "role_id", roleId, "zone_id", zoneId, "zone_name", zoneName));
    }

    /** The coupon granted to uid, or null. */
    public static OrderModel getCoupon(Context context, String uid, String nickname, int type)
            throws ObraTixExceptionCode, HttpException, IOException {
        // A success answer without "coupon" gives null.
        return parseCoupon(call(context, "getCoupon", "pay", "coupon", values("uid", uid, "nickname", nickname,
                "type", String.valueOf(type))).optJSONObject("coupon"));
    }

    /** Creates an order; returns the answer as is (result 1 + bs_trade_no, else error_code/error_msg). */
    public static JSONObject requestPay(Context context, PayRequest pay)
            throws ObraTixExceptionCode, HttpException, IOException {
        // "merchant_id" and "channel_id" here replace the SDK values from commonParams, and
        // pay.token is sent twice, as "token" and as "access_key".
        Map<String, String> v = values("uid", String.valueOf(pay.uid), "username", pay.username, "role", pay.role,
                "zone_id", pay.zone_id, "money", String.valueOf(pay.money),
                "game_money", String.valueOf(pay.game_money), "out_trade_no", pay.out_trade_no,
                "item_name", pay.item_name, "item_desc", pay.item_desc, "extension_info", pay.extension_info,
                "notify_url", pay.notify_url, "order_sign", pay.order_sign, "merchant_id", pay.merchant_id,
                "game_id", pay.game_id, "channel_id", pay.channel_id, "version", pay.version, "token", pay.token,
                "timestemp", String.valueOf(pay.timestemp), "sign", pay.sign, "access_key", pay.token);
        // checked is false, so an error answer returns normally and the caller reads result and
        // error_code from it.
        return (JSONObject) new AccountRequest(context, "order", v, false)
                .requestFromIndex(0, ErrorMessages.hosts("pay"), "order");
    }

    /** Payment state of an order, at orderHost when given; returns the answer. */
    public static JSONObject queryOrder(Context context, String orderHost, String paymentId, String rechargeOrderNo)
            throws ObraTixExceptionCode, HttpException, IOException {
        // orderHost may carry its own host list; when it yields none, the pay group's hosts are
        // used instead.
        LinkedList hosts = ActivityUtils.parseHostList(orderHost);
        if (hosts.isEmpty()) {
            hosts = ErrorMessages.hosts("pay");
        }
        return (JSONObject) new AccountRequest(context, "queryorder",
                values("payment_id", paymentId, "recharge_order_no", rechargeOrderNo), true)
                .requestFromIndex(0, hosts, "queryorder");
    }

    /** A login-free URL for targetId; returns the answer (result + target_url, or error_code/error_msg). */
    public static JSONObject requestFreeUrl(Context context, String targetId, String cpExtra, String ts)
            throws ObraTixExceptionCode, HttpException, IOException {
        // Uses the same account-then-tourist session as bindAccount; the answer is returned
        // unchecked.
        String[] s = session(context);
        return (JSONObject) new AccountRequest(context, "free_url", values("target_id", targetId,
                "cp_extra", cpExtra, "ts", ts, "uid", s[0], "access_key", s[1]), false)
                .requestFromIndex(0, ErrorMessages.hosts("sdk_app_api"), "getFreeUrl");
    }
}
