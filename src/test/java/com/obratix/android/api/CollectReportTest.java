/*
 * Checks the collect module's reports: the one activation report sent when the SDK starts, and
 * reports that cannot be sent being kept in preferences and sent later. startSdk hands
 * CollectApiManager the current test application before the usual start, and awaitActivated waits
 * for the activation flag in PreferenceCache. The caching test points the SDK at a closed port
 * through the obratix.server system property, triggers a refused pay, and reads the serialized
 * cache. It then restores the property and interrupts the flusher thread, expecting the cached
 * reports to reach the server.
 */
package com.obratix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obratix.android.ObraTix;
import com.obratix.android.SdkTestCase;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.ObjectSerializer;
import com.obratix.android.utils.PreferenceCache;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activation report and the gameInfoc report pipeline with its cache and flusher. */
@RunWith(RobolectricTestRunner.class)
public class CollectReportTest extends SdkTestCase {

    /**
     * The collect manager is built once a process; each Robolectric test has a new application, so
     * it is handed the current one, as in a fresh process, before the SDK starts.
     */
    @Before
    @Override
    public void startSdk() throws Exception {
        // Must come before super.startSdk(), which starts the SDK and with it the activation
        // report.
        CollectApiManager.appContext = RuntimeEnvironment.getApplication();
        super.startSdk();
    }

    /** Waits until the start's activation is done (its flag stored). */
    private void awaitActivated() throws Exception {
        assertEquals("activate", idleUntil(new Callable<String>() {
            public String call() {
                return PreferenceCache.getString(game, "collectApi_activate");
            }
        }));
    }

    @Test
    public void activateIsReportedOnceWithTheGameIds() throws Exception {
        awaitActivated();
        // Gives a duplicate activation report time to arrive before counting.
        Thread.sleep(500);
        // Only the collect module's reports: the first start in a process also sends a type=sdk one.
        List<Map<String, String>> activates = new LinkedList<Map<String, String>>();
        for (Map<String, String> request : server.requests("/api/client/activate")) {
            if ("collect".equals(request.get("type"))) {
                activates.add(request);
            }
        }
        assertEquals(1, activates.size());
        Map<String, String> report = activates.get(0);
        assertEquals("1001", report.get("merchant_id"));
        assertEquals("2002", report.get("app_id"));
        assertEquals("3003", report.get("server_id"));
        assertEquals("1", report.get("channel_id"));
    }

    @Test
    public void reportSentWhileEveryHostFailsIsCachedAndFlushed() throws Exception {
        awaitActivated();
        // Every request now goes to a port nothing listens on, so reports cannot be sent.
        System.setProperty("obratix.server", HostFailoverTest.closedHost());
        final BlockingQueue<String> errors = new LinkedBlockingQueue<String>();
        // No zone notified (as in a fresh process): the order is refused, its "startPay" and
        // "not_notify_zone" reports go out.
        SdkConfig.zoneUrl = null;
        ObraTix.getInstance().pay(1, "gem", "g1", "", 600, 0, "cp-1", "", "", "", "z1", "zone", new OrderCallbackListener() {
            public void onSuccess(String orderId, String bsTradeNo) {
            }

            public void onFailed(String cpOrderId, ObraTixError error) {
            }

            public void onError(String cpOrderId, ObraTixError error) {
                errors.add(error.toString());
            }
        });
        // The pay without a zone must fail through onError with a code starting 8001.
        assertTrue(String.valueOf(errors.poll(5, TimeUnit.SECONDS)).startsWith("8001:"));
        // Waits until the cache holds exactly the two pay reports; any other size keeps waiting.
        LinkedList cached = idleUntil(new Callable<LinkedList>() {
            public LinkedList call() {
                LinkedList list = (LinkedList) ObjectSerializer.deserialize(
                        PreferenceCache.getString(game, "collectApi_params_cache"));
                return list != null && list.size() == 2 ? list : null;
            }
        });
        assertNotNull(cached);
        // Nothing reached the server while its address was the closed port.
        assertTrue(server.collectReports().isEmpty());

        System.setProperty("obratix.server", server.url());
        // The flusher thread is held in a private static field read by reflection; the test
        // expects its interrupt to send the cache at once instead of after its wait.
        Field flusher = CollectApiManager.class.getDeclaredField("flushThread");
        flusher.setAccessible(true);
        ((Thread) flusher.get(null)).interrupt();
        List<Map<String, String>> reports = idleUntil(new Callable<List<Map<String, String>>>() {
            public List<Map<String, String>> call() {
                List<Map<String, String>> list = server.collectReports();
                return list.size() == 2 ? list : null;
            }
        });
        assertNotNull(reports);
        // Both flushed reports carry pay as action name and the same merchant, app and server ids
        // as the activation report.
        for (Map<String, String> report : reports) {
            assertEquals("pay", report.get("actionname"));
            assertEquals("1001", report.get("merchant_id"));
            assertEquals("2002", report.get("app_id"));
            assertEquals("3003", report.get("server_id"));
        }
    }
}
