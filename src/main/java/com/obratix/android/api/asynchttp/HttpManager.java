/*
 * Builds Apache HttpClient instances with given timeouts and keeps one lazily created shared
 * client for the SDK's requests. The execute helpers run a request on that client. Any status
 * outside 2xx becomes an HttpException after the body is drained, and otherwise the body comes
 * back as text or bytes. https connections go through the nested factory, which lays the
 * platform's default SSL socket over a connected plain socket, handshakes and checks the host name
 * before the client uses it.
 */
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
import org.apache.http.HttpHost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Apache HttpClient instances of the SDK and the shared client used by the account and collect
 * requests.
 */
public class HttpManager {

    /**
     * Made on the first client() call; every executeFor call shares it, so its pool limits hold
     * across all callers.
     */
    private static HttpClient sharedClient;

    public static HttpClient createClient(int connectMs, int socketMs) {
        // The connect timeout also limits how long a request waits for a free pooled connection.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectMs)
                .setConnectionRequestTimeout(connectMs)
                .setSocketTimeout(socketMs)
                .build();
        // The platform carries old org.apache.http.conn.ssl classes that break HttpClient's own
        // SSL factory, so https goes through the platform's SSL sockets instead.
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new PlatformSslSocketFactory())
                        .build());
        // At most 20 connections in all and 5 per host; a sixth concurrent request to one host
        // waits, up to the connect timeout, for a free one.
        manager.setMaxTotal(20);
        manager.setDefaultMaxPerRoute(5);
        // With automatic retries off, a failed request is thrown to the caller at once instead of
        // being resent by the client.
        return HttpClientBuilder.create()
                .setDefaultRequestConfig(config)
                .setConnectionManager(manager)
                .disableAutomaticRetries()
                .build();
    }

    /**
     * Being synchronized, concurrent first calls create only one client; the ErrorMessages
     * timeouts are read once, when it is created.
     */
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
        // A response without an entity gives an empty string, not null.
        return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
    }

    /** Runs request and returns its body as bytes; a status other than 2xx is an HttpException. */
    public static byte[] executeForBytes(Context context, HttpUriRequest request)
            throws IOException, HttpException {
        HttpEntity entity = execute(request);
        // A response without an entity gives an empty array, not null.
        return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
    }

    private static HttpEntity execute(HttpUriRequest request) throws IOException, HttpException {
        HttpResponse response = client().execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            // The failed response's body is consumed so that its pooled connection is released
            // before the exception is thrown.
            EntityUtils.consumeQuietly(response.getEntity());
            throw new HttpException("HTTP " + status + " " + request.getURI());
        }
        return response.getEntity();
    }

    /** https sockets from the platform's default SSL socket factory and hostname verifier. */
    static class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            // A plain socket that is not yet connected; TLS is added only in createLayeredSocket.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            // The TCP connect uses the client's connect timeout; TLS is then layered on using the
            // host name, not the resolved address.
            sock.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // With autoClose true, closing the SSL socket also closes the plain socket beneath it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            // The handshake runs here so that the session exists for the host name check below.
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
                // On a mismatch the socket is closed and an SSLPeerUnverifiedException, an
                // IOException, fails the request like a network error.
                ssl.close();
                throw new SSLPeerUnverifiedException("Host name " + target + " not verified");
            }
            return ssl;
        }
    }
}
