/*
 * Robolectric tests that feed each piece directly: a raw answer to the config callback, a worker
 * thread that prepares a handler, and one enqueued call to a recording server. Each test waits on
 * a queue with a timeout, so a missing callback fails instead of hanging.
 */
package com.android.data.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.android.data.sdk.domain.model.HttpMethod;
import com.android.data.sdk.domain.model.RuntimeThread;
import com.android.data.sdk.net.HttpCallBuilder;
import com.android.data.sdk.net.RequestBuilder;
import com.android.data.sdk.utils.ThreadHelper;
import com.obratix.stub.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data SDK's config answer, handlers and HTTP calls, below what a heartbeat run shows. */
@RunWith(RobolectricTestRunner.class)
public class DataSdkRequestTest {

    /** Queues "success:<response>" or "failure:<message>". */
    static class Outcome implements ConfigResponseCallback {
        /**
         * A blocking queue, so callbacks delivered on another thread can be awaited by the test
         * thread.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

        public void onSuccess(String response) {
            events.add("success:" + response);
        }

        public void onFailure(Throwable t) {
            events.add("failure:" + t.getMessage());
        }
    }

    @Test
    public void configAnswerWithAnErrorCodeAndNoCacheIsHeardAsAFailure() throws Exception {
        Outcome outcome = new Outcome();
        // The answer goes straight into onSuccess, so no request is sent. The one-second poll
        // turns silence into a null, which the next assertion reports.
        new BusinessConfigCallback(new SdkConfigManager(null), outcome, RuntimeEnvironment.getApplication())
                .onSuccess("{\"code\":-1,\"message\":\"sign error\"}");
        String event = outcome.events.poll(1, TimeUnit.SECONDS);
        assertNotNull("the caller heard nothing", event);
        assertTrue(event, event.startsWith("failure:"));
    }

    @Test
    public void handlerPreparedOnAWorkerThreadIsReturned() throws Exception {
        final BlockingQueue<Handler> handlers = new LinkedBlockingQueue<Handler>();
        Thread worker = new Thread() {
            public void run() {
                handlers.add(ThreadHelper.prepareHandler());
            }
        };
        // A daemon thread, so a prepareHandler that never returns cannot keep the JVM alive after
        // the five-second poll gives up.
        worker.setDaemon(true);
        worker.start();
        Handler handler = handlers.poll(5, TimeUnit.SECONDS);
        assertNotNull("prepareHandler did not return", handler);
        // Quits the looper behind the returned handler so it does not outlive the test.
        handler.getLooper().quit();
    }

    @Test
    public void errorAnswerGivesItsConnectionBackToThePool() throws Exception {
        GameServer server = new GameServer();
        server.start();
        try {
            OkHttpClient client = new OkHttpClient();
            Outcome outcome = new Outcome();
            // The GET to the heartbeat path is expected to answer 405, and the outcome's message
            // must start with that HTTP code text.
            new HttpCallBuilder().callOn(RuntimeThread.EXECUTOR, outcome).build().enqueue(client,
                    new RequestBuilder().url(server.url() + "/app/time/heartbeat").method(HttpMethod.GET).build());
            String event = outcome.events.poll(5, TimeUnit.SECONDS);
            assertTrue(event, event.startsWith("failure:HTTP_CODE: 405"));
            // One idle connection in the pool shows that the error response's connection was
            // released for reuse.
            assertEquals(1, client.connectionPool().idleConnectionCount());
        } finally {
            server.stop();
        }
    }
}
