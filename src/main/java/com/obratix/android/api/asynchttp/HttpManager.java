package com.obratix.android.api.asynchttp;

import android.content.Context;

import com.obratix.android.api.ErrorMessages;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Apache HttpClient instances of the SDK and the shared client used by the account and collect
 * requests.
 */
public class HttpManager {

    private static HttpClient sharedClient;

    public static HttpClient createClient(int connectMs, int socketMs) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectMs)
                .setConnectionRequestTimeout(connectMs)
                .setSocketTimeout(socketMs)
                .build();
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
        manager.setMaxTotal(20);
        manager.setDefaultMaxPerRoute(5);
        return HttpClientBuilder.create()
                .setDefaultRequestConfig(config)
                .setConnectionManager(manager)
                .disableAutomaticRetries()
                .build();
    }

    private static synchronized HttpClient client() {
        if (sharedClient == null) {
            sharedClient = createClient(ErrorMessages.TIMEOUT_CONNECT, ErrorMessages.TIMEOUT_SOCKET);
        }
        return sharedClient;
    }

    /** Runs request and returns its body as UTF-8 text; a status other than 2xx is an HttpException. */
    public static String executeForString(Context context, HttpUriRequest request)
            throws IOException, HttpException {
        HttpEntity entity = execute(request);
        return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
    }

    /** Runs request and returns its body as bytes; a status other than 2xx is an HttpException. */
    public static byte[] executeForBytes(Context context, HttpUriRequest request)
            throws IOException, HttpException {
        HttpEntity entity = execute(request);
        return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
    }

    private static HttpEntity execute(HttpUriRequest request) throws IOException, HttpException {
        HttpResponse response = client().execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            EntityUtils.consumeQuietly(response.getEntity());
            throw new HttpException("HTTP " + status + " " + request.getURI());
        }
        return response.getEntity();
    }
}
