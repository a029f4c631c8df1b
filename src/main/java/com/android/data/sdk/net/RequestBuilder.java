/*
 * Turns a URL, an HTTP method and a parameter map into an OkHttp Request. Parameters go into the
 * query string for GET and into a form body for POST. A ws or wss scheme is rewritten to http or
 * https before OkHttp parses the URL.
 */
package com.android.data.sdk.net;

import android.net.Uri;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import com.android.data.sdk.domain.model.HttpMethod;

import java.util.Map;
import java.util.Set;

/**
 * 自定义请求构建器
 */
public final class RequestBuilder {
    private String url;
    private HttpMethod method;
    private Map params;

    public RequestBuilder() {
    }

    public final RequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public final RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public final RequestBuilder params(Map params) {
        this.params = params;
        return this;
    }

    public final Request build() {
        // An empty or null URL makes build return null instead of a Request, so the result can be
        // null.
        if (TextUtils.isEmpty(this.url)) {
            return null;
        } else {
            Request.Builder builder = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                // GET 请求在 URL 未带参数时将参数拼接到 URL
                if (this.method == HttpMethod.GET && !url.contains("?")) {
                    urlBuilder.append('?');
                    final Set<Map.Entry<String, Object>> entries = params.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        urlBuilder.append(entry.getKey()).append('=');
                        urlBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
                        urlBuilder.append('&');
                    }
                    // Removes the trailing & left after the last entry.
                    urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                } else if (this.method == HttpMethod.POST) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    final Set<Map.Entry<String, Object>> entries = params.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // Only this branch sets a method; any other request keeps the builder's
                    // default GET.
                    builder.method("POST", formBuilder.build());
                }
            }

            String urlContent = urlBuilder.toString();
            if (urlContent == null) {
                throw new NullPointerException("url == null");
            } else {
                if (urlContent.regionMatches(true, 0, "ws:", 0, 3)) {
                    urlContent = "http:" + urlContent.substring(3);
                } else if (urlContent.regionMatches(true, 0, "wss:", 0, 4)) {
                    urlContent = "https:" + urlContent.substring(4);
                }

                HttpUrl httpUrl = HttpUrl.parse(urlContent);
                if (httpUrl == null) {
                    // A URL that HttpUrl.parse rejects causes an exception here instead of a null
                    // return.
                    throw new IllegalArgumentException("unexpected url: " + urlContent);
                } else {
                    builder.url(httpUrl);

                    return builder.build();
                }
            }
        }
    }

}
