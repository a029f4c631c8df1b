/*
 * Drives the SDK's calls from the game's side against a server that records requests and reports.
 * Most tests first log in through the real login screen, then call ObraTix and read the answer
 * from a Recorder or a per-call queue. lastRequest and reported wait until the server has seen a
 * matching request or report. The subclassed server answers payment from the paid flag.
 */
package com.obratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ResourceIds;
import com.obratix.stub.GameServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's calls after a login: logout, state queries, zone and pay, role, exit, free URL. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends SdkTestCase {
    private static final String CLIENT = "/api/client/";
    /**
     * Volatile, so a write by the test is seen on whatever thread the server calls isPaid from.
     */
    private volatile boolean paid;
    /**
     * Set by login from addAccount. pay casts it to int, and requests compare it as decimal text.
     */
    private long uid;

    @Override
    protected GameServer newServer() {
        GameServer s = new GameServer() {
            @Override
            protected boolean isPaid(Map<String, String> order) {
                return paid;
            }
        };
        s.setConfig("license_required", 0);
        return s;
    }

    /** The zone is static SDK state; a new game session starts without one. */
    @Before
    public void forgetZone() {
        SdkConfig.zoneUrl = null;
    }

    /** Logs "player1" in on the login screen the SDK opens, as a player does. */
    private void login() throws Exception {
        uid = server.addAccount("player1", "secret12");
        Recorder r = new Recorder();
        ObraTix.getInstance().login(r);
        Intent intent = nextStartedActivity(game);
        // Builds the screen from the intent the SDK started, because Robolectric does not launch
        // started activities by itself.
        Login_RegActivity screen = Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(ResourceIds.id.usernameInput)).setText("player1");
        ((EditText) screen.findViewById(ResourceIds.id.passwordInput)).setText("secret12");
        screen.findViewById(ResourceIds.id.loginButton).performClick();
        // idleUntil runs the main looper until the Recorder's first event appears. Clearing the
        // queue afterwards leaves it empty for the test's own calls.
        assertEquals("success", idleUntil(r.events::peek));
        r.events.clear();
    }

    private static String next(BlockingQueue<String> q) throws InterruptedException {
        // Waits ten seconds; a null means no callback arrived and fails with that message.
        String e = q.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", e);
        return e;
    }

    private Map<String, String> lastRequest(String call) throws Exception {
        // Yields null while the server holds no request for the call, so idleUntil keeps waiting;
        // the last entry is the latest request.
        List<Map<String, String>> list = idleUntil(() -> server.requests(CLIENT + call).isEmpty() ? null : server.requests(CLIENT + call));
        assertNotNull("no " + call + " request", list);
        return list.get(list.size() - 1);
    }

    private boolean reported(String key, String value) throws Exception {
        // anyMatch gives false rather than null, and idleUntil returns that false on timeout.
        // Boolean.TRUE.equals turns it into a plain boolean.
        return Boolean.TRUE.equals(idleUntil(() -> server.collectReports().stream().anyMatch(m -> value.equals(m.get(key)))));
    }

    private BlockingQueue<String> pay(String orderId) {
        // Each pay gets its own queue, so its answer is read separately from any Recorder.
        final BlockingQueue<String> q = new LinkedBlockingQueue<String>();
        // By position as the channel plug-in passes them: uid, nickname, role name, server id, fee,
        // game money, order serial, subject, body, extension, notify url, order sign.
        ObraTix.getInstance().pay((int) uid, "player1", "Hero", "3003", 600, 6, orderId,
                "Gems", "60 gems", "ext1", "", "sign1", new OrderCallbackListener() {
                    public void onSuccess(String id, String tradeNo) {
                        q.add("success:" + id + ":" + tradeNo);
                    }

                    public void onFailed(String id, ObraTixError error) {
                        q.add("failed:" + id + ":" + error);
                    }

                    public void onError(String id, ObraTixError error) {
                        q.add("error:" + id + ":" + error);
                    }
                });
        return q;
    }

    @Test
    public void logoutRevokesTheTokenAndIsLoginThenSaysLoggedOut() throws Exception {
        login();
        // The token is read before logout, because the logout request is then expected to carry
        // this same value as access_key.
        String token = new UserModel(game).load().access_token;
        Recorder r = new Recorder();
        ObraTix.getInstance().logout(r);
        assertEquals("success", next(r.events));
        assertEquals("注销成功", r.bundle.getString("tips"));
        assertEquals(token, lastRequest("logout").get("access_key"));
        ObraTix.getInstance().isLogin(r);
        assertEquals("success", next(r.events));
        assertFalse(r.bundle.getBoolean("logined"));
    }

    @Test
    public void logoutRefusedByTheServerAnswersItsCode() throws Exception {
        login();
        server.failNext("logout", -101);
        Recorder r = new Recorder();
        ObraTix.getInstance().logout(r);
        assertTrue(next(r.events).startsWith("failed:-101"));
    }

    @Test
    public void stateQueriesAnswerFromTheStoredSession() throws Exception {
        Recorder r = new Recorder();
        ObraTix.getInstance().getUserInfo(r);
        // Called before login, with no stored session, so the expected answer is failure code
        // 7001.
        assertTrue(next(r.events).startsWith("failed:7001"));
        login();
        ObraTix.getInstance().isLogin(r);
        assertEquals("success", next(r.events));
        assertTrue(r.bundle.getBoolean("logined"));
        ObraTix.getInstance().getUserInfo(r);
        assertEquals("success", next(r.events));
        assertEquals(String.valueOf(uid), r.bundle.getString("uid"));
        assertEquals("player1", r.bundle.getString("nickname"));
        ObraTix.getInstance().isRealNameAuth(r);
        assertEquals("success", next(r.events));
        assertEquals(0, r.bundle.getInt("realname_verified"));
        // As the real-name screen stores a passed check.
        UserParcelable user = new UserModel(game).load();
        user.realname_verified = 1;
        // The flag is changed on the loaded user and passed to updateUser; the next query is
        // expected to read 1 instead of 0.
        AccountStorage.updateUser(user);
        ObraTix.getInstance().isRealNameAuth(r);
        assertEquals("success", next(r.events));
        assertEquals(1, r.bundle.getInt("realname_verified"));
    }

    @Test
    public void payBeforeNotifyZoneIsRefusedWith8001() throws Exception {
        login();
        // Without a zone, pay answers through onError rather than onFailed. The last assertion
        // checks that no order request reached the server.
        assertTrue(next(pay("order-1")).startsWith("error:order-1:8001"));
        assertTrue(reported("message", "startPay"));
        assertTrue(reported("message", "not_notify_zone"));
        assertTrue(server.requests(CLIENT + "order").isEmpty());
    }

    @Test
    public void payAfterNotifyZoneSendsTheOrderAndGetsTheUnpaidAnswer() throws Exception {
        login();
        // As the plug-in calls it for a role: (server id, server name, role id, role name).
        ObraTix.getInstance().notifyZone("3003", "Zone A", "role-9", "Hero");
        // The expected fields follow the request's own mapping: the first argument goes as
        // role_id, the second as zone_id and the third as zone_name.
        Map<String, String> zone = lastRequest("notify_zone");
        assertEquals("3003", zone.get("role_id"));
        assertEquals("Zone A", zone.get("zone_id"));
        assertEquals("role-9", zone.get("zone_name"));
        // paid is still false, so the server treats the order as unpaid and pay answers failed
        // with 800001.
        assertTrue(next(pay("order-2")).startsWith("failed:order-2:800001"));
        Map<String, String> order = lastRequest("order");
        assertEquals(String.valueOf(uid), order.get("uid"));
        assertEquals("Hero", order.get("role"));
        assertEquals("3003", order.get("zone_id"));
        // money is the fee argument 600 as text, not the game money 6.
        assertEquals("600", order.get("money"));
        assertEquals("order-2", order.get("out_trade_no"));
        assertEquals("sign1", order.get("order_sign"));
    }

    @Test
    public void paidOrderAnswersTheTradeNumber() throws Exception {
        // Set before login, so the server already answers paid when the order arrives.
        paid = true;
        login();
        ObraTix.getInstance().notifyZone("3003", "Zone A", "role-9", "Hero");
        assertTrue(next(pay("order-3")).matches("success:order-3:BS\\d+"));
    }

    @Test
    public void payOfflineShowsTheNetworkDialogAndAnswers2002() throws Exception {
        login();
        ObraTix.getInstance().notifyZone("3003", "Zone A", "role-9", "Hero");
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the shadow's active network, so connectivity checks find none.
        shadowOf(cm).setActiveNetworkInfo(null);
        BlockingQueue<String> q = pay("order-4");
        // Matches on the message text, so any other dialog that happens to be the latest is passed
        // over.
        AlertDialog dialog = idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && "网络未连接，请先连接到互联网".equals(shadowOf(d).getMessage()) ? d : null;
        });
        assertNotNull(dialog);
        // The positive button is clicked before the queue is read. idleUntil keeps the main looper
        // running while it waits for the 2002 error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(q::peek).startsWith("error:order-4:2002"));
    }

    @Test
    public void createRoleBindsAndReportsOnlyWhenLoggedIn() throws Exception {
        // Called before login; the test expects neither a create_role request nor a report for
        // role-0.
        ObraTix.getInstance().createRole("Zone A", "role-0");
        login();
        ObraTix.getInstance().createRole("Zone A", "role-9");
        assertEquals("role-9", lastRequest("create_role").get("role_id"));
        assertTrue(reported("role_id", "role-9"));
        // Exactly one request means the call made before login sent nothing.
        assertEquals(1, server.requests(CLIENT + "create_role").size());
        assertTrue(server.collectReports().stream().noneMatch(m -> "role-0".equals(m.get("role_id"))));
    }

    @Test
    public void exitCallsOnExit() throws Exception {
        final BlockingQueue<String> q = new LinkedBlockingQueue<String>();
        ObraTix.getInstance().exit(new ExitCallbackListener() {
            public void onExit() {
                q.add("exit");
            }
        });
        assertEquals("exit", next(q));
    }

    @Test
    public void freeUrlAnswersTheTargetUrlOrTheServersError() throws Exception {
        login();
        Recorder r = new Recorder();
        // The "x" argument does not appear in the expected URL, which is the server URL, /free/,
        // the page, then the uid and the ts argument.
        ObraTix.getFreeUrl(game, "page7", "x", "123", r);
        assertEquals("success", next(r.events));
        assertEquals(server.url() + "/free/page7?uid=" + uid + "&ts=123", r.bundle.getString("target_url"));
        // The failure set here is expected to come back as failed with the same code.
        server.failNext("free_url", 500050);
        ObraTix.getFreeUrl(game, "page7", "x", "123", r);
        assertTrue(next(r.events).startsWith("failed:500050"));
    }
}
