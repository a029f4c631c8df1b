/*
 * Drives the channel plug-in's proxies the way a host game does, against a GameServer whose isPaid
 * answer follows the paid flag. startHost starts the server, points the SDK and the data SDK at
 * it, resets the SDK singleton, runs LHActivityProxy.onCreate and registers a user listener. Host
 * callbacks and listener calls all land in one queue, which next() reads in order. login() drives
 * the real login screen, and pay() chains login, role submission and a pay request.
 */
package com.selvevik.game.api.bili.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obratix.android.ObraTix;
import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.dc.service.DcUpService;
import com.obratix.android.utils.ResourceIds;
import com.obratix.stub.GameServer;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IExitSdk;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.util.LHCheckSupport;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel plug-in driven as the host drives it: LHActivityProxy.onCreate initializes the SDK
 * from bili_config.properties (merchant 1001, app 2002, server 3003), the user, role, pay and exit
 * proxies go through the SDK against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelProxyTest {
    /**
     * Recreated in each startHost and stopped in stopServer.
     */
    private GameServer server;
    /**
     * Volatile because the server reads it through isPaid while handling the order request.
     */
    private volatile boolean paid;
    private Activity game;
    private LHResult init;
    private final LHActivityProxy activityProxy = new LHActivityProxy();
    private final LHUserManagerProxy users = new LHUserManagerProxy();
    /**
     * Holds LHResult objects from proxy callbacks and strings from the user listener, in arrival
     * order.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    @Before
    public void startHost() throws Exception {
        server = new GameServer() {
            @Override
            protected boolean isPaid(Map<String, String> order) {
                return paid;
            }
        };
        server.start();
        server.setConfig("license_required", 0);
        server.addAccount("player12", "secret12");
        // Points the SDK at this server; stopServer clears the property again.
        System.setProperty("obratix.server", server.url());
        set(ObraTix.class, "instance", null);
        // The data SDK's hosts are read from the setting once per class load: repoint them here.
        Class<?> dc = Class.forName("com.obratix.android.dc.DcConstants");
        set(dc, "defaultHttpList", new String[]{server.url()});
        set(dc, "defaultHttpsList", new String[]{server.url()});
        set(dc, "cdnUrl", server.url() + "/sdk/dataSdkHotConfig.json");
        // A plain Activity plays the host game's activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        activityProxy.onCreate(game, r -> events.add(r), null);
        // The first callback from onCreate is the init result that the first test checks.
        init = (LHResult) next();
        users.setUserListener(game, new IUserListener() {
            public void onLogin(int status, LHUser user, Object p) {
                // A login is recorded as its status, with nickname and city key appended when a
                // user is given; a cancel gives just "3".
                events.add(status + (user == null ? "" : "|" + user.getNickName() + "|" + user.getCityKey()));
            }

            public void onLogout(int code, String message, Object p) {
                // Logouts are recorded as code and message, for example "11 注销成功".
                events.add(code + " " + message);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("obratix.server");
    }

    @Test
    public void onCreateInitializesWithTheConfigIdsAndAnswersZero() {
        assertEquals(0, init.getCode());
        assertEquals("init success", init.getData());
        Map<String, String> config = server.requests("/api/sdk_config").get(0);
        assertEquals("1001", config.get("merchant_id"));
        assertEquals("2002", config.get("app_id"));
        assertEquals("3003", config.get("server_id"));
        // Support flags the init leaves in LHCheckSupport: logout and placard are supported, the
        // toolbar is not.
        assertTrue(LHCheckSupport.getCheckSupport().isSupportLogout());
        assertTrue(LHCheckSupport.getCheckSupport().isSupportOfficialPlacard());
        assertFalse(LHCheckSupport.getCheckSupport().isSupportShowOrHideToolbar());
    }

    @Test
    public void loginReportsTheUserAndStartsTheDataSdkWithTheConfigIds() throws Exception {
        // Robolectric binds a service only to a binder it is given: the data SDK's own service.
        DcUpService service = Robolectric.buildService(DcUpService.class).create().get();
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(game, DcUpService.class), service.onBind(null));
        String login = login(false);
        // The third pipe-separated field, all digits, is later compared with the uid of the data
        // SDK's config request.
        assertTrue(login, login.matches("2\\|player12\\|\\d+\\|.+"));
        Map<String, String> conf = idleUntil(() -> last("/app/time/conf"));
        assertNotNull("data SDK not started", conf);
        assertEquals("1001", conf.get("merchant_id"));
        assertEquals("2002", conf.get("app_id"));
        assertEquals("3003", conf.get("server_id"));
        assertEquals(login.split("\\|")[2], conf.get("uid"));
        assertFalse(shadowOf(game.getApplication()).getBoundServiceConnections().isEmpty());
        activityProxy.onDestroy(game);
        // onDestroy must release every service binding the data SDK made.
        assertTrue(shadowOf(game.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aCancelledLoginReportsThree() throws Exception {
        // A cancelled login gives status 3 with no user, so nothing is appended.
        assertEquals("3", login(true));
    }

    @Test
    public void logoutAndAnInvalidAccountReportEleven() throws Exception {
        login(false);
        users.switchAccount(game, null);
        users.logout(game, null);
        assertEquals("11 注销成功", next());
        assertEquals(1, server.requests("/api/client/logout").size());
        // An account the SDK reports invalid reaches the host as the same logout message.
        ObraTix.getInstance().mAccountCallBack.onAccountInvalid();
        assertEquals("11 注销成功", next());
    }

    @Test
    public void createRoleAndLoginRoleReachTheServer() throws Exception {
        login(false);
        LHExtendProxy extend = new LHExtendProxy();
        extend.submitRoleData(game, new LHRole("r7", "Hero", "Zone A", LHRoleDataType.createRole));
        Map<String, String> created = idleUntil(() -> last("/api/client/create_role"));
        assertEquals("r7", created.get("role_id"));
        assertEquals("Hero", created.get("server_name"));
        extend.submitRoleData(game, new LHRole("r7", "Hero", "Zone A", LHRoleDataType.loginRole));
        // notifyZone(serverId, serverName, roleId, roleName) passes on by position.
        Map<String, String> zone = idleUntil(() -> last("/api/client/notify_zone"));
        // By position, the server stores server id 3003 as role_id and the role id r7 as
        // zone_name.
        assertEquals("3003", zone.get("role_id"));
        assertEquals("Zone A", zone.get("zone_id"));
        assertEquals("r7", zone.get("zone_name"));
    }

    @Test
    public void payOfAnUnpaidOrderAnswers18() throws Exception {
        JSONObject data = pay();
        // An unpaid order answers code 18 with result "pay fail".
        assertEquals("pay fail", data.getString("result"));
    }

    @Test
    public void payOfAPaidOrderAnswers17WithPriceTimesCount() throws Exception {
        paid = true;
        JSONObject data = pay();
        assertEquals("pay success", data.getString("result"));
        Map<String, String> order = last("/api/client/order");
        // money is price times count: 600 fen × 2 = 1200; game_money carries the count.
        assertEquals("1200", order.get("money"));
        assertEquals("2", order.get("game_money"));
        assertEquals("order-12", order.get("out_trade_no"));
    }

    @Test
    public void exitIsHandedBackAndANullCallbackOnlyLogs() {
        LHExitProxy exit = new LHExitProxy();
        IExitSdk[] handed = new IExitSdk[1];
        // onExit hands the proxy itself to the callback. With a null callback it must return
        // without throwing.
        exit.onExit(game, sdk -> handed[0] = sdk);
        assertSame(exit, handed[0]);
        exit.onExit(game, null);
    }

    /** The host's login call, typing into the login screen or backing out of it. */
    private String login(boolean cancel) throws Exception {
        users.login(game, null);
        // users.login opens the login screen; its intent is taken from the game's started
        // activities and built into a real activity.
        Intent intent = idleUntil(() -> shadowOf(game).getNextStartedActivity());
        Login_RegActivity screen = Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
        if (cancel) {
            // Backing out gives status 3, while typing the account from startHost and clicking
            // login gives status 2 with the user.
            screen.onBackPressed();
        } else {
            ((EditText) screen.findViewById(ResourceIds.id.usernameInput)).setText("player12");
            ((EditText) screen.findViewById(ResourceIds.id.passwordInput)).setText("secret12");
            screen.findViewById(ResourceIds.id.loginButton).performClick();
        }
        return (String) next();
    }

    /** Logs in, submits the role and pays 2 × 600 fen; returns the data of code 17 or 18. */
    private JSONObject pay() throws Exception {
        String[] login = login(false).split("\\|");
        LHUser user = new LHUser();
        // The uid is the third field of the recorded login string.
        user.setUid(login[2]);
        users.updateUserInfo(game, user);
        new LHExtendProxy().submitRoleData(game, new LHRole("r7", "Hero", "Zone A", LHRoleDataType.loginRole));
        // Price "600", count "2", trade number "order-12". The result callback shares the events
        // queue with the user listener.
        new LHPayProxy().onPay(game, new LHPayInfo("600", "2", "order-12", "Gems", "100 gems", "ext",
                "\"sign\"", r -> events.add(r)));
        LHResult result = (LHResult) next();
        // Code 17 for a paid order and 18 for an unpaid one, following the paid flag.
        assertEquals(paid ? 17 : 18, result.getCode());
        return new JSONObject(result.getData());
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field.
        field.set(null, value);
    }

    private Map<String, String> last(String path) {
        List<Map<String, String>> list = server.requests(path);
        // The latest recorded request for the path, or null if there is none, so idleUntil keeps
        // waiting.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The next host callback, idling the main looper for up to 10 s. */
    private Object next() throws Exception {
        // poll returns null while the queue is empty, so idleUntil keeps idling.
        Object event = idleUntil(events::poll);
        assertNotNull("no host callback", event);
        return event;
    }

    private static <T> T idleUntil(Callable<T> condition) throws Exception {
        T value = null;
        // Up to 500 tries with a 20 ms sleep after each miss, about 10 s. The main looper is idled
        // before each check so that posted callbacks run. The method returns null on timeout, so a
        // condition signals "not yet" with null.
        for (int i = 0; i < 500 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = condition.call();
            if (value == null) {
                Thread.sleep(20);
            }
        }
        return value;
    }
}
