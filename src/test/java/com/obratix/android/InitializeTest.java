/*
 * Checks initialize against the recording server: the config request it makes, the values it
 * applies, that a failed config fetch still ends in success, and that a repeat call neither builds
 * a new instance nor sends a request. The helper can clear the singleton by reflection, so a test
 * sees a first start even though SdkTestCase has already initialized once.
 */
package com.obratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ObraTix.initialize: the SDK config request, then the game's init callback. */
@RunWith(RobolectricTestRunner.class)
public class InitializeTest extends SdkTestCase {

    /**
     * Filled by the helper's listener and polled with timeouts, so both a success and silence can
     * be asserted.
     */
    private final BlockingQueue<String> inits = new LinkedBlockingQueue<String>();

    /** Starts the SDK as a game does after the process started anew. */
    private ObraTix initialize(boolean fresh) throws Exception {
        if (fresh) {
            // Resets the private static instance, so initialize runs its full path again.
            Field instance = ObraTix.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return ObraTix.initialize(false, game, "1001", "2002", "3003", "example_app_key", new InitCallbackListener() {
            public void onSuccess() {
                inits.add("success");
            }

            public void onFailed() {
                inits.add("failed");
            }
        }, new ExitCallbackListener() {
            public void onExit() {
            }
        });
    }

    private int configRequests() {
        return server.requests("/api/sdk_config").size();
    }

    @Test
    public void initializeCallsOnSuccessAfterTheConfigRequest() throws Exception {
        server.setConfig("service_url", server.url() + "/terms");
        server.setConfig("hosts", Collections.singletonMap("pay", "https://pay-a.example,https://pay-b.example"));
        // The setup's own initialize may already have requested config, so counts are compared
        // against this baseline.
        int before = configRequests();
        ObraTix sdk = initialize(true);
        assertEquals("success", inits.poll(10, TimeUnit.SECONDS));
        assertEquals(before + 1, configRequests());
        // The config was applied before the game heard of it.
        assertEquals(server.url() + "/terms", ErrorMessages.getInstance().getServiceUrl());
        // Its host lists replace the defaults, and the server setting still overrides them.
        assertEquals(Arrays.asList(server.url()), ErrorMessages.hosts("pay"));
        // Removing the system property drops the server override, so the pay hosts from the config
        // show through. The finally block restores the property for the rest of the test and for
        // teardown.
        System.clearProperty("obratix.server");
        try {
            assertEquals(Arrays.asList("https://pay-a.example", "https://pay-b.example"), ErrorMessages.hosts("pay"));
        } finally {
            System.setProperty("obratix.server", server.url());
        }
        // A second call builds nothing and calls nothing.
        assertSame(sdk, initialize(false));
        // Half a second with no event stands for no second init callback.
        assertNull(inits.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(before + 1, configRequests());
    }

    @Test
    public void initializeStillSucceedsWhenTheConfigFetchFails() throws Exception {
        // The server answers the next sdk_config request with failure code -400.
        server.failNext("sdk_config", -400);
        initialize(true);
        assertEquals("success", inits.poll(10, TimeUnit.SECONDS));
    }
}
