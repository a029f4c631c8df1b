/*
 * Starts the SDK's config and anti-indulgence requests through TimeConfigApi and applies the
 * results to the SdkConfig singleton. requestNetworkConfig applies the cached CDN config in the
 * background while fetching a fresh one. requestUploadConfig sends a "config" action whose reply
 * BusinessConfigCallback handles. requestAntiIndulgence sends heartbeats until fillAntiContent
 * sets antiIndulgenceSent. Both apply methods are synchronized on this instance. The class also
 * holds stateless helpers for resources, cached device ids, HTTP request lines, files, hashing and
 * system properties, plus a one-off report send.
 */
package com.android.data.sdk.api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.buvid.file.BuvidCache;
import com.android.data.sdk.domain.model.AntiModel;
import com.android.data.sdk.domain.model.DataUpModel;
import com.android.data.sdk.domain.model.HttpMethod;
import com.android.data.sdk.domain.model.RuntimeThread;
import com.android.data.sdk.domain.model.Timeout;
import com.android.data.sdk.net.HttpCall;
import com.android.data.sdk.net.HttpCallBuilder;
import com.android.data.sdk.net.RequestBuilder;
import com.android.data.sdk.utils.CommonTools;
import com.android.data.sdk.utils.LogUtils;
import com.android.data.sdk.utils.ThreadHelper;
import com.obratix.android.api.ErrorMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Adler32;

import org.json.JSONObject;

/**
 * SDK 配置拉取及更新
 */
public class SdkConfigManager {

    /**
     * Set once a type 2 or type 4 tip is built; after that requestAntiIndulgence sends nothing,
     * and only the constructor sets it false.
     */
    public boolean antiIndulgenceSent;
    /**
     * Static, so it is shared by every instance; an empty or null result is read again on the next
     * call.
     */
    private static String androidId = null;
    private PreDefined predefined;
    private TimeConfigApi configClient;

    public SdkConfigManager(PreDefined predefined) {
        antiIndulgenceSent = false;
        this.predefined = predefined;
        configClient = new TimeConfigApi(predefined);
    }

    /**
     * Both start at once; applyNetworkConfig is synchronized, so the cached apply and the fresh
     * apply do not overlap, but either may finish last.
     */
    public final void requestNetworkConfig(Context context, OnReadyCallback listener) {
        ThreadHelper.getInstance().runInBackground(new CdnConfigLoader(this, context));
        configClient.requestCdnConfig(new NetworkConfigCallback(this, context, listener));
    }

    public final void requestUploadConfig(Context context, DataUpModel model, ConfigResponseCallback callback) {
        // The action name is set on this fresh model, not on the caller's model.
        DataUpModel timeConf = new DataUpModel(predefined);
        CommonTools.getInstance().copyParentObject(timeConf, model);
        timeConf.setAction_name("config");
        Map params = CommonTools.getInstance().params2BodyMap(timeConf);
        configClient.requestTimeConf(params, new BusinessConfigCallback(this, callback, context));
    }

    /**
     * getIdentifier returns 0 when no resource matches, and a null context also gives 0.
     */
    public static int getStringResourceId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "string", context.getPackageName());
        }
        return 0;
    }

    /**
     * Same lookup for the "id" type, with 0 for no match or a null context.
     */
    public static int getIdResourceId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "id", context.getPackageName());
        }
        return 0;
    }

    /**
     * 前 8 字节为 Adler32 校验值，其后为 JSON 内容
     */
    public static BuvidCache parseBuvidCache(byte[] raw, int packId) {
        BuvidCache buvidCache = null;
        byte[] b8Checksum, b8Content;
        // Needs more than 8 bytes, 8 for the checksum and at least one content byte; null or
        // shorter input yields null.
        if (raw != null && raw.length > 8) {
            b8Checksum = Arrays.copyOfRange(raw, 0, 8);
            b8Content = Arrays.copyOfRange(raw, 8, raw.length);
            Adler32 adler32 = new Adler32();
            adler32.update(b8Content);
            long checksumEnc = adler32.getValue();
            // The Adler32 value is written as a big-endian long, so the stored checksum's first
            // four bytes are zero; for example 0x0A0B0C0D is stored as 00 00 00 00 0A 0B 0C 0D.
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byteBuffer.putLong(checksumEnc);
            byte[] encChecksum = byteBuffer.array();
            if (Arrays.equals(encChecksum, b8Checksum)) {
                // Decodes with the platform default charset; a checksum mismatch leaves the result
                // null.
                String json = new String(b8Content);
                buvidCache = parseBuvidJson(json);
            }
        }

        return buvidCache;
    }

    /**
     * Returns null only when the JSON cannot be parsed; missing keys become empty strings through
     * optString.
     */
    private static BuvidCache parseBuvidJson(String json) {
        JSONObject baseObj;
        BuvidCache buvidCache;
        try {
            buvidCache = new BuvidCache();
            baseObj = new JSONObject(json);
            buvidCache.primaryEnv = baseObj.optString("buvid");
            buvidCache.secondaryEnv = baseObj.optString("buvid2");
        } catch (Throwable t) {
            buvidCache = null;
        }
        return buvidCache;
    }

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    public static boolean isKnownMethod(String method) {
        // Exact, case-sensitive matches, with the post-like set checked first; a null method
        // throws NullPointerException.
        return isPostLikeMethod(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    public static boolean isPostLikeMethod(String method) {
        // Case-sensitive, so for example "post" returns false.
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    public static String getPathWithQuery(HttpUrl httpUrl) {
        String path = httpUrl.encodedPath();
        String query = httpUrl.encodedQuery();
        // encodedQuery is null when the URL has no '?', so only the path is returned; an empty
        // query still keeps the '?'.
        if (query != null) {
            return path + "?" + query;
        }
        return path;
    }

    public static String buildRequestLine(Request request, Proxy.Type type) {
        boolean useFullUrl;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request.method());
        stringBuilder.append(' ');
        if (!request.isHttps() && type == Proxy.Type.HTTP) {
            useFullUrl = true;
        } else {
            useFullUrl = false;
        }
        if (useFullUrl) {
            stringBuilder.append(request.url());
        } else {
            stringBuilder.append(getPathWithQuery(request.url()));
        }
        stringBuilder.append(" HTTP/1.1");
        return stringBuilder.toString();
    }

    /**
     * Shares the instance lock with applyConfigAndNotify, so the loader thread and the response
     * callbacks do not write SdkConfig at the same time.
     */
    synchronized void applyNetworkConfig(JSONObject remoteConfig) {
        SdkConfig.getInstance().parseRemoteConfig(remoteConfig);
    }

    synchronized void applyConfigAndNotify(JSONObject baseObj, ConfigResponseCallback callback, int from) {
        // from is 0 for a fresh response and 1 for the cached copy, as BusinessConfigCallback
        // passes it.
        SdkConfig.getInstance().parseHostConfig(baseObj, from);
        try {
            // The caller receives the JSON re-serialized, not the original text; an exception from
            // its own onSuccess is routed to its onFailure.
            callback.onSuccess(baseObj.toString());
        } catch (Throwable t) {
            callback.onFailure(t);
        }
    }

    /**
     * Returns the trimmed first line, or "" when the file is empty, missing or unreadable; a null
     * file throws.
     */
    public static String readFirstLine(File file) {
        String line = null;
        FileInputStream inStream = null;
        BufferedReader reader = null;
        try {
            inStream = new FileInputStream(file.getAbsolutePath());
            reader = new BufferedReader(new InputStreamReader(inStream, Charset.defaultCharset()));
            line = reader.readLine();
            if (line != null) {
                line = line.trim();
            } else {
                line = "";
            }
        } catch (FileNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
            line = "";
        } catch (IOException e2) {
            LogUtils.printExceptionStackTrace(e2);
            line = "";
        } finally {
            // Closing the reader also closes the wrapped stream, so the second close finds it
            // already closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    LogUtils.printExceptionStackTrace(e3);
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e4) {
                    LogUtils.printExceptionStackTrace(e4);
                }
            }
        }

        return line;
    }

    public static String md5(String s) {
        // Returned only if the MD5 algorithm is unavailable.
        String hexDigest = "000000000000000000000000000000000000";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(s.getBytes(Charset.forName("UTF-8")));
            byte[] digest = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, and values below 16 get a leading zero so that each byte
                // takes two hex digits; for example 0x0A becomes "0a" and -1 becomes "ff".
                int unsignedByte = b & 255;
                if (unsignedByte < 16) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(Integer.toHexString(unsignedByte));
            }
            hexDigest = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return hexDigest;
    }

    public static String getSystemProperty(String key) {
        String value = "";
        try {
            // Calls android.os.SystemProperties.get(String) by reflection; any failure yields "",
            // and a non-null result is trimmed.
            value = (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
            if (value == null) {
                value = "";
            } else {
                value = value.trim();
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 反沉迷信息上报
     */
    public final void requestAntiIndulgence(DataUpModel sendData, PreDefined predefined, Context context) {
        // Once the flag is set, the heartbeat request is skipped entirely.
        if (!antiIndulgenceSent) {
            Map map = CommonTools.getInstance().params2BodyMap(sendData);
            configClient.requestHeartbeat(map, new AntiIndulgenceCallback(this, context, predefined));
        }
    }

    public final void fillAntiContent(Map map, AntiModel antiModel, String antiType, String timeLimit, String unplayRange, String countdown, String countdownUnplay) {
        // A non-numeric type throws NumberFormatException, which AntiIndulgenceCallback catches;
        // lookups use the boxed int, so the map's keys must be Integer.
        int type = Integer.valueOf(antiType);
        // Types 1 and 3 fill a range or limit plus a countdown and leave the flag alone; types 2
        // and 4 fill only the range or limit and set antiIndulgenceSent, which stops later
        // heartbeats.
        switch (type) {
            case 1:
                antiModel.content = ((String) map.get(type)).replaceAll("%1%", unplayRange).replaceAll("%2%", countdownUnplay);
                return;
            case 2:
                antiModel.content = ((String) map.get(type)).replaceAll("%1%", unplayRange);
                antiIndulgenceSent = true;
                return;
            case 3:
                antiModel.content = ((String) map.get(type)).replaceAll("%1%", timeLimit).replaceAll("%2%", countdown);
                return;
            case 4:
                antiModel.content = ((String) map.get(type)).replaceAll("%1%", timeLimit);
                antiIndulgenceSent = true;
                return;
            case 5:
                // Type 5 combines the type 1 and type 3 templates: content takes the unplay-range
                // tip and content_next the time-limit tip, and the flag is not set.
                antiModel.content = ((String) map.get(1)).replaceAll("%1%", unplayRange).replaceAll("%2%", countdownUnplay);
                antiModel.content_next = ((String) map.get(3)).replaceAll("%1%", timeLimit).replaceAll("%2%", countdown);
                return;
            // Other types leave content unset, which AntiIndulgenceCallback treats as nothing to
            // show.
            default:
                return;
        }
    }

    /**
     * 埋点数据实时上报
     */
    public final void sendInfocReport(HashMap map) {
        // An asynchronous call configured for the main thread.
        HttpCall call = new HttpCallBuilder().setAsync(true).callOn(RuntimeThread.MAIN, null).build();
        // The server setting, when present, takes the report too.
        String server = ErrorMessages.serverSetting();
        // The map is sent as the parameters of a GET; without a server setting, the fixed default
        // address is used.
        Request request = new RequestBuilder().url(server != null ? server + "/" : "http://report.example/").method(HttpMethod.GET).params(map).build();
        Timeout timeout = SdkConfig.getInstance().getCommonTimeout();
        // Each report builds its own client with the common timeouts and turns off retry on
        // connection failure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .build();
        call.enqueue(okHttpClient, request);
    }

}
