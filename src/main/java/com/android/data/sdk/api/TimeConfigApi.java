/*
 * Sends three HTTP requests: a GET for the CDN config, and signed POSTs for the time config and
 * the heartbeat. Each request builds its own OkHttpClient. The timeouts are read from SdkConfig at
 * call time and retries are disabled. The POST host comes from SdkConfig's schema host list, so
 * SdkConfig.applyPreDefined must have run first. Responses go to the given callback, which runs on
 * the executor for the CDN request and on the main thread for the POSTs.
 */
package com.android.data.sdk.api;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.buvid.file.PublicEnvInterceptor;
import com.android.data.sdk.domain.model.HttpMethod;
import com.android.data.sdk.domain.model.RuntimeThread;
import com.android.data.sdk.domain.model.Timeout;
import com.android.data.sdk.net.HttpCall;
import com.android.data.sdk.net.HttpCallBuilder;
import com.android.data.sdk.net.RequestBuilder;
import com.android.data.sdk.utils.LogUtils;
import com.android.data.sdk.utils.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TimeConfigApi {

    private PreDefined preDefined;

    /**
     * Package-private, and preDefined may be null: requestCdnConfig checks for that, while the
     * POST methods pass it to the interceptor as is.
     */
    TimeConfigApi(PreDefined preDefined) {
        this.preDefined = preDefined;
    }


    /**
     * 按 key 排序拼接参数值 (跳过 item_name / item_desc), 用 appkey 签名后写入 sign
     */
    private static void signParams(Map params) {

        // The appkey value is read and removed here, so it keys the signature without being part
        // of the signed string or the sent parameters.
        Object appKey = params.get("appkey");

        if (params.containsKey("appkey")) {
            params.remove("appkey");
        }

        List<String> keys = new ArrayList<>(params.keySet());

        // Sorting makes the signed string independent of map order. For example, {b:"2", a:"1",
        // appkey:K} signs "12" with K.
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // item_name and item_desc are left out of the signed string but are still sent as
            // parameters.
            if ((key == null) || (key.equalsIgnoreCase("item_name")) || (key.equalsIgnoreCase("item_desc"))) {
                continue;
            }
            String value = params.get(key).toString();
            if (value != null) {
                sb.append(value);
            }
        }

        // The sign entry is added after concatenation, so it never signs itself.
        params.put("sign", SignUtils.sign(sb.toString(), appKey.toString()));
    }

    public final void requestCdnConfig(ConfigResponseCallback callback) {
        // Returns without calling back, so the callback never fires when no URL is set.
        if (preDefined == null || TextUtils.isEmpty(preDefined.getCDNUrl())) {
            LogUtils.printExceptionStackTrace(new RuntimeException("cdn config url is empty!"));
            return;
        }

        String url = preDefined.getCDNUrl();
        // The callback runs on the executor here, unlike the main-thread delivery of the POST
        // requests.
        HttpCall call = new HttpCallBuilder().setAsync(true).callOn(RuntimeThread.EXECUTOR, callback).build();
        Request request = new RequestBuilder().url(url).method(HttpMethod.GET).build();
        // Read at call time, so timeouts changed by the remote config apply to later requests.
        Timeout timeout = SdkConfig.getInstance().getCommonTimeout();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false).build();
        call.enqueue(client, request);
    }

    public final void requestTimeConf(Map params, ConfigResponseCallback callback) {
        // If appkey is missing or signing throws, the error is swallowed and the request is sent
        // without a sign.
        try {
            Object appKey = params.get("appkey");
            if(!TextUtils.isEmpty(appKey.toString())){
                TimeConfigApi.signParams(params);
            }
        } catch (Throwable ignore) {
        }

        // The appkey is removed even when signing was skipped, so it is never sent.
        if (params.containsKey("appkey")) {
            params.remove("appkey");
        }

        // bestSchemaHost supplies the scheme and host, and /app/time/conf is appended.
        String url = SdkConfig.getInstance().getSchemaHosts().bestSchemaHost() + "/app/time/conf";

        HttpCall call = new HttpCallBuilder().setAsync(true).callOn(RuntimeThread.MAIN, callback).build();
        Request request = new RequestBuilder().url(url).method(HttpMethod.POST).params(params).build();
        Timeout timeout = SdkConfig.getInstance().getCommonTimeout();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new PublicEnvInterceptor(preDefined))
                .build();
        call.enqueue(client, request);
    }

    /**
     * Follows the same signing and sending steps as requestTimeConf, posting to
     * /app/time/heartbeat instead.
     */
    public final void requestHeartbeat(Map params, ConfigResponseCallback callback) {
        try {
            Object appKey = params.get("appkey");
            if(!TextUtils.isEmpty(appKey.toString())){
                TimeConfigApi.signParams(params);
            }
        } catch (Throwable ignore) {
        }

        if (params.containsKey("appkey")) {
            params.remove("appkey");
        }

        String url = SdkConfig.getInstance().getSchemaHosts().bestSchemaHost() + "/app/time/heartbeat";

        final HttpCall call = new HttpCallBuilder().setAsync(true).callOn(RuntimeThread.MAIN, callback).build();
        Request request = new RequestBuilder().url(url).method(HttpMethod.POST).params(params).build();
        Timeout timeout = SdkConfig.getInstance().getCommonTimeout();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new PublicEnvInterceptor(preDefined))
                .build();
        call.enqueue(client, request);
    }
}
