/*
 * Probes a list of base URLs in order with a GET to the verify.channel path and reports the
 * position of the first one that answers HTTP 200. Timeouts come from the SDK's sniff setting and
 * connection retries are off, so each host gets a single attempt.
 */
package com.android.data.sdk.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.api.SdkConfig;
import com.android.data.sdk.domain.model.HttpMethod;
import com.android.data.sdk.domain.model.Timeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChannelVerifier {

    /**
     * 必备参数
     */
    private PreDefined preDefined;

    public ChannelVerifier(PreDefined preDefined) {
        this.preDefined = preDefined;
    }

    /**
     * 探测主机正确
     *
     * @param index 起始位置
     * @param hosts 主机列表
     * @return 首个可用主机的位置，均不可用时为探测结束的位置
     */
    public final int probeHosts(int index, List hosts) {
        // Returns index unchanged for a null list. Otherwise, hosts [a,b,c] probed from 0 where b
        // answers 200 gives 1, and no 200 anywhere gives 3.
        if (hosts != null) {
            int length = hosts.size();
            Timeout timeout = SdkConfig.getInstance().getSniffTimeout();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeout.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(timeout.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
            for (; index < length; index++) {
                String host = (String) hosts.get(index);
                try {
                    String url = host + "/app/verify.channel";
                    // RequestBuilder.build throws IllegalArgumentException for a host it cannot
                    // parse; only IOException is caught here, so that error reaches the caller.
                    Request request = new RequestBuilder().url(url).method(HttpMethod.GET).build();
                    Response response = client.newCall(request).execute();
                    response.close();
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        return index;
                    }
                } catch (IOException e) {
                    continue;
                }
            }
        }
        return index;
    }
}
