/*
 * Starts the SDK with every host down and waits until three activate reports are cached in
 * preferences. It then points the SDK at the test server and interrupts the manager's flush
 * thread. It checks that the activate flag gets stored and that the server counts exactly one
 * activate report, not one per cached copy.
 */
package com.obratix.android.api;

import static org.junit.Assert.assertEquals;

import com.obratix.android.SdkTestCase;
import com.obratix.android.utils.ObjectSerializer;
import com.obratix.android.utils.PreferenceCache;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first start without network: the cached activate reports reach the collect server once. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivateTest extends SdkTestCase {

    @Before
    @Override
    public void startSdk() throws Exception {
        // Assigned before super.startSdk() so that the manager's static context is already set
        // when the SDK starts.
        CollectApiManager.appContext = RuntimeEnvironment.getApplication();
        super.startSdk();
    }

    /** Every host is down while the SDK starts. */
    @Override
    protected String startHost() throws Exception {
        return HostFailoverTest.closedHost();
    }

    @Test
    public void activateCachedOfflineIsReportedOnceWhenTheHostsAreBack() throws Exception {
        // ActivateThread's three failed tries each cache their activate report.
        assertEquals(Integer.valueOf(3), idleUntil(new Callable<Integer>() {
            public Integer call() {
                LinkedList list = (LinkedList) ObjectSerializer.deserialize(
                        PreferenceCache.getString(game, "collectApi_params_cache"));
                // A missing cache (null list) or fewer than three entries gives null, so idleUntil
                // keeps polling. With three entries it returns 3.
                return list == null || list.size() < 3 ? null : list.size();
            }
        }));

        System.setProperty("obratix.server", server.url());
        // flushThread is a private static field, so it is read by reflection with a null target.
        // Interrupting it prompts the cached reports to go to the host set just above.
        Field flusher = CollectApiManager.class.getDeclaredField("flushThread");
        flusher.setAccessible(true);
        ((Thread) flusher.get(null)).interrupt();
        assertEquals("activate", idleUntil(new Callable<String>() {
            public String call() {
                return PreferenceCache.getString(game, "collectApi_activate");
            }
        }));
        // Gives any duplicate sends time to arrive before the reports are counted.
        Thread.sleep(500);
        int activates = 0;
        for (Map<String, String> report : server.collectReports()) {
            if ("activate".equals(report.get("actionname"))) {
                activates++;
            }
        }
        assertEquals(1, activates);
    }
}
