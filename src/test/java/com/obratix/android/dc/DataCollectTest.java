/*
 * Drives the data-collection SDK through dCInit against the test server and checks config loading,
 * heartbeat contents, the anti-indulgence screen and its exit callback, offline and online
 * pausing, host failover and device reporting. startSdk clears the cached buvid, repoints the
 * static DcConstants hosts and intervals at this test's server, and hands Robolectric the real
 * DcUpService binder. endDataSdk destroys the SDK and restores the default intervals. Heartbeats
 * advance only when the helpers idle the main looper's clock, in steps of a quarter interval.
 */
package com.obratix.android.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.data.sdk.buvid.file.BuvidManager;
import com.android.data.sdk.constant.ConstantTime;
import com.android.data.sdk.domain.model.DataParamsModel;
import com.obratix.android.SdkTestCase;
import com.obratix.android.buvid.BuvidPrefs;
import com.obratix.android.dc.activity.BSGameAntiIndulegnceActivity;
import com.obratix.android.dc.service.DcUpService;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DataCollectTest extends SdkTestCase {
    /**
     * Request path under which the test server records heartbeats.
     */
    private static final String HEARTBEAT = "/app/time/heartbeat";
    /**
     * Heartbeat interval in milliseconds, set as both the normal and the minimum interval so a
     * heartbeat is due every 1000 ms of looper time.
     */
    private static final long INTERVAL = 1000;
    /**
     * Filled by the exit callback passed to dCInit; tests poll it with a timeout to see whether
     * the game was told to exit.
     */
    private final BlockingQueue<String> dcExits = new LinkedBlockingQueue<String>();
    private Application app;

    @Override
    @Before
    public void startSdk() throws Exception {
        // Each test starts as a new process: no buvid generated yet.
        Field buvid = BuvidManager.class.getDeclaredField("buvid");
        buvid.setAccessible(true);
        // Set on the singleton instance through reflection, since buvid is a private field.
        buvid.set(BuvidManager.getInstance(), "");
        super.startSdk();
        app = RuntimeEnvironment.getApplication();
        // DcConstants reads the server setting once per class load; each test has its own server.
        DcConstants.defaultHttpList = new String[]{server.url()};
        DcConstants.defaultHttpsList = new String[]{server.url()};
        DcConstants.cdnUrl = server.url() + "/sdk/dataSdkHotConfig.json";
        // Both intervals are replaced so a heartbeat is due after 1000 ms; endDataSdk puts the
        // ConstantTime defaults back.
        DcConstants.intervalTime = INTERVAL;
        DcConstants.minimumIntervalTime = INTERVAL;
        // Robolectric does not create a service on bindService: hand it the real service's binder.
        DcUpService service = Robolectric.buildService(DcUpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DcUpService.class),
                service.onBind(new Intent(app, DcUpService.class)));
    }

    @After
    public void endDataSdk() {
        // Destroying the SDK after each test keeps its heartbeat and service binding from running
        // on into the next test, which uses the same singleton.
        DataCollect.getInstance().appDestroy(game);
        DcConstants.intervalTime = ConstantTime.DEFAULT_TIME_INTERVAL;
        DcConstants.minimumIntervalTime = ConstantTime.MINIMUM_TIME_INTERVAL;
    }

    /**
     * Fixed ids that the heartbeat test reads back: merchant 1001, app 2002, server 3003, uid 42.
     */
    private void dcInit() {
        DataParamsModel params = new DataParamsModel();
        params.setMerchant_id("1001");
        params.setApp_id("2002");
        params.setServer_id("3003");
        params.setUid("42");
        DataCollect.getInstance().dCInit(game, params, "example_app_key", new ExitCallbackListener() {
            public void onExit() {
                dcExits.add("exit");
            }
        });
    }

    /** Advances the main looper's clock one heartbeat interval at a time until n heartbeats came. */
    private List<Map<String, String>> heartbeats(final int n) throws Exception {
        return idleUntil(new Callable<List<Map<String, String>>>() {
            public List<Map<String, String>> call() {
                // Each poll moves the looper clock by 250 ms, so four polls cover one heartbeat
                // interval.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(INTERVAL / 4));
                List<Map<String, String>> list = server.requests(HEARTBEAT);
                return list.size() >= n ? list : null;
            }
        });
    }

    /** Lets in-flight heartbeats land, then asserts that none comes for three intervals. */
    private void assertNoHeartbeatForThreeIntervals() throws Exception {
        // The 300 ms sleep lets requests already sent reach the server before the baseline count
        // is taken.
        Thread.sleep(300);
        int sent = server.requests(HEARTBEAT).size();
        // Twelve steps of 250 ms advance the looper clock by 3000 ms, three intervals. The 50 ms
        // sleeps give a heartbeat sent in a step time to arrive.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(INTERVAL / 4));
            Thread.sleep(50);
        }
        assertEquals(sent, server.requests(HEARTBEAT).size());
    }

    private Intent antiScreenIntent() throws Exception {
        // Polls the application's started-activity queue until the SDK launches a screen. A null
        // result on timeout is reported by the assertion below.
        Intent intent = idleUntil(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertNotNull("no anti-indulgence screen", intent);
        assertEquals(BSGameAntiIndulegnceActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View view(BSGameAntiIndulegnceActivity screen, String id) {
        // Resolves the view id by its resource name in the app package.
        return screen.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    @Test
    public void dcInitLoadsConfigsAndSendsHeartbeatsWithIdsDeviceAndBuvid() throws Exception {
        dcInit();
        List<Map<String, String>> beats = heartbeats(2);
        assertNotNull("no second heartbeat", beats);
        // The hot config file is fetched exactly once per dCInit.
        assertEquals(1, server.requests("/sdk/dataSdkHotConfig.json").size());
        Map<String, String> conf = server.requests("/app/time/conf").get(0);
        assertEquals("config", conf.get("action_name"));
        assertNotNull(conf.get("sign"));
        // The config request is signed, and the app key itself is not sent.
        assertFalse(conf.containsKey("appkey"));
        Map<String, String> beat = beats.get(0);
        assertEquals("heartbeat", beat.get("action_name"));
        assertEquals("1001", beat.get("merchant_id"));
        assertEquals("2002", beat.get("app_id"));
        assertEquals("3003", beat.get("server_id"));
        assertEquals("42", beat.get("uid"));
        assertEquals("1", beat.get("channel_id"));
        assertNotNull(beat.get("sign"));
        assertNotNull(beat.get("model"));
        assertNotNull(beat.get("udid"));
        assertNotNull(beat.get("login_uuid"));
        String buvid = BuvidPrefs.getBuvid(app).curBuvid;
        assertFalse(buvid.isEmpty());
        assertEquals(buvid, beat.get("cur_buvid"));
        // The device report of the login reached the server too.
        assertEquals("device_login", server.requests("/").get(0).get("action_name"));
    }

    @Test
    public void limitReachedAnswerOpensTipStopsHeartbeatAndExitsGame() throws Exception {
        // The server's next anti-indulgence answer is set before dCInit so the first check already
        // returns it; this answer must open the screen with sdkType 1.
        server.setNextAntiIndulgence(4, "1");
        dcInit();
        Intent intent = antiScreenIntent();
        assertEquals(1, intent.getIntExtra("sdkType", 0));
        BSGameAntiIndulegnceActivity screen = Robolectric.buildActivity(BSGameAntiIndulegnceActivity.class, intent).setup().get();
        String tip = ((TextView) view(screen, "antiContentText")).getText().toString();
        assertTrue(tip, tip.contains("已超过90") && tip.contains("今日已无法继续游戏"));
        // With this answer the heartbeat must stay stopped while the tip is shown.
        assertNoHeartbeatForThreeIntervals();
        view(screen, "antiConfirmButton").performClick();
        // Clicking confirm must call the exit callback within a second and finish the screen.
        assertEquals("exit", dcExits.poll(1, TimeUnit.SECONDS));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nearLimitWarningUsesCpsTipKeepsHeartbeatAndOnlyCloses() throws Exception {
        server.setNextAntiIndulgence(3, "3");
        dcInit();
        Intent intent = antiScreenIntent();
        assertEquals(3, intent.getIntExtra("sdkType", 0));
        BSGameAntiIndulegnceActivity screen = Robolectric.buildActivity(BSGameAntiIndulegnceActivity.class, intent).setup().get();
        String tip = ((TextView) view(screen, "antiContentText")).getText().toString();
        assertTrue(tip, tip.contains("即将达到90") && !tip.contains("示例游戏"));
        // Waiting for one heartbeat more than those already recorded shows that the heartbeat kept
        // running with this warning.
        assertNotNull("heartbeat stopped", heartbeats(server.requests(HEARTBEAT).size() + 1));
        view(screen, "antiConfirmButton").performClick();
        assertTrue(screen.isFinishing());
        // No exit callback arrives within 200 ms, because this tip only closes the screen.
        assertEquals(null, dcExits.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void offlinePausesHeartbeatUntilOnlineAndDestroyEndsIt() throws Exception {
        dcInit();
        assertNotNull(heartbeats(1));
        DataCollect.getInstance().appOffline(game);
        assertNoHeartbeatForThreeIntervals();
        DataCollect.getInstance().appOnline(game);
        assertNotNull("no heartbeat after appOnline", heartbeats(server.requests(HEARTBEAT).size() + 1));
        // Counted before appDestroy so the check below can require exactly one more unbound
        // connection after it.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        DataCollect.getInstance().appDestroy(game);
        assertNoHeartbeatForThreeIntervals();
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void firstDataHostDownRequestReachesTheNext() throws Exception {
        // Port 0 lets the OS pick a free port. Closing the socket at once leaves an address where
        // nothing listens, so connecting to the first host is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String closed = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        DcConstants.defaultHttpList = new String[]{closed, server.url()};
        dcInit();
        assertTrue(idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/app/time/conf").size() > 0;
            }
        }));
        // The channel verify request also fell through to the second host.
        assertFalse(server.requests("/app/verify.channel").isEmpty());
    }

    @Test
    public void firstDataHostAnsweringAnErrorRequestReachesTheNext() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path on this server answers HTTP 503 with a JSON body, so the SDK gets a response
        // but must still move on to the next host.
        failing.createContext("/", exchange -> {
            byte[] body = "{\"code\":503}".getBytes("UTF-8");
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            DcConstants.defaultHttpList = new String[]{"http://127.0.0.1:" + failing.getAddress().getPort(), server.url()};
            dcInit();
            assertTrue(idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return server.requests("/app/time/conf").size() > 0;
                }
            }));
        } finally {
            // Stopped in finally so the port is released even when the wait fails.
            failing.stop(0);
        }
    }

    @Test
    public void deviceReportKeepsAModelNameWithAnAmpersand() throws Exception {
        // An ampersand in the model name must not split the form value; the server must read the
        // whole name back.
        ShadowBuild.setModel("Note 9 & Pro");
        dcInit();
        assertTrue(idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/").size() > 0;
            }
        }));
        assertEquals("Note 9 & Pro", server.requests("/").get(0).get("model"));
    }
}
