package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obratix.android.ObraTix;
import com.obratix.android.SdkTestCase;
import com.obratix.android.account.AccountSession;
import com.obratix.android.api.BaseAuthThread;
import com.obratix.android.helper.AutoLoginActivity;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ResourceIds;
import com.obratix.stub.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Auto-login with the stored user or tourist, offline login and the account-invalid listener. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends SdkTestCase {
    private final BlockingQueue<String> invalid = new LinkedBlockingQueue<String>();

    @Override
    protected GameServer newServer() {
        GameServer s = new GameServer();
        s.setConfig("license_required", 0);
        return s;
    }

    @After
    public void stopAuthThreads() {
        for (Thread t : new Thread[]{Login_RegActivity.authThreadOne, Login_RegActivity.authThreadThree}) {
            if (t != null) {
                ((BaseAuthThread) t).cancel();
            }
        }
        Login_RegActivity.authThreadOne = null;
        Login_RegActivity.authThreadThree = null;
    }

    /** Calls ObraTix.login and builds the screen it opens. */
    private Login_RegActivity openLogin(Recorder r) throws Exception {
        ObraTix.getInstance().login(r);
        Intent intent = nextStartedActivity(game);
        assertNotNull(intent);
        return Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
    }

    /** Logs "player1" in on the form, as a player does; returns its uid. */
    private long formLogin() throws Exception {
        long uid = server.addAccount("player1", "secret12");
        Recorder r = new Recorder() { };
        Login_RegActivity screen = openLogin(r);
        ((EditText) screen.findViewById(ResourceIds.id.usernameInput)).setText("player1");
        ((EditText) screen.findViewById(ResourceIds.id.passwordInput)).setText("secret12");
        screen.findViewById(ResourceIds.id.loginButton).performClick();
        assertEquals("success", idleUntil(r.events::peek));
        return uid;
    }

    /** The welcome screen the login screen starts for request 1001; clicks button (1 go on, 2 exit) and hands its answer back. */
    private void answerWelcome(final Login_RegActivity screen, int button) throws Exception {
        ShadowActivity.IntentForResult started = idleUntil(() -> welcomeStarted(screen));
        assertNotNull("no welcome screen", started);
        assertEquals(AutoLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        AutoLoginActivity welcome = Robolectric.buildActivity(AutoLoginActivity.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(button).performClick();
        assertTrue(welcome.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
    }

    /** The last screen started for request 1001 (the started-for-result list also holds plain starts). */
    private static ShadowActivity.IntentForResult welcomeStarted(Login_RegActivity screen) {
        ShadowActivity.IntentForResult i = shadowOf(screen).getNextStartedActivityForResult();
        return i != null && i.requestCode == 1001 ? i : null;
    }

    private static String next(BlockingQueue<String> q) throws InterruptedException {
        String e = q.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", e);
        return e;
    }

    @Test
    public void secondLoginUsesStoredTokenWithoutTheForm() throws Exception {
        long uid = formLogin();
        int asked = server.requests("/api/client/myinfo").size();
        Recorder r = new Recorder() { };
        Login_RegActivity screen = openLogin(r);
        answerWelcome(screen, 1);
        assertEquals("success", next(r.events));
        assertEquals(String.valueOf(uid), r.bundle.getString("uid"));
        assertNotEquals(View.VISIBLE, screen.findViewById(ResourceIds.id.loginPanel).getVisibility());
        assertEquals(asked + 1, server.requests("/api/client/myinfo").size());
    }

    @Test
    public void expiredStoredTokenIsRefreshed() throws Exception {
        formLogin();
        UserModel model = new UserModel(game);
        UserParcelable user = model.load();
        String old = user.access_token;
        user.expire_in = System.currentTimeMillis() - 1000L;
        model.save(user);
        Recorder r = new Recorder() { };
        answerWelcome(openLogin(r), 1);
        assertEquals("success", next(r.events));
        assertNotEquals(old, r.bundle.getString("access_token"));
        assertEquals(r.bundle.getString("access_token"), model.load().access_token);
        assertTrue(AccountSession.checkIsLogined(game));
    }

    @Test
    public void exitOnWelcomeEndsTheGame() throws Exception {
        formLogin();
        Recorder r = new Recorder() { };
        answerWelcome(openLogin(r), 2);
        assertEquals("exit", exits.poll(10, TimeUnit.SECONDS));
        assertTrue(r.events.isEmpty());
    }

    @Test
    public void revokedTokenShowsTheForm() throws Exception {
        formLogin();
        server.failNext("myinfo", -101);
        Recorder r = new Recorder() { };
        final Login_RegActivity screen = openLogin(r);
        assertEquals(Boolean.TRUE, idleUntil(() -> screen.findViewById(ResourceIds.id.loginPanel).isShown()));
        assertNull(new UserModel(game).load().access_token);
        assertNull(welcomeStarted(screen));
        assertTrue(r.events.isEmpty());
    }

    @Test
    public void offlineLoginThenRejectedTokenTellsTheGame() throws Exception {
        long uid = formLogin();
        ObraTix.getInstance().setAccountListener(() -> invalid.add("invalid"));
        server.stop();
        Recorder r = new Recorder() { };
        answerWelcome(openLogin(r), 1);
        assertEquals("success", next(r.events));
        assertEquals(String.valueOf(uid), r.bundle.getString("uid"));
        Thread retry = Login_RegActivity.authThreadOne;
        assertTrue(retry.isAlive());
        // A new server that never issued the token answers -101. The thread waits a minute between
        // tries; an interrupt ends that wait now (running stays set, unlike cancel()).
        server = newServer();
        server.start();
        System.setProperty("obratix.server", server.url());
        retry.interrupt();
        assertEquals("invalid", next(invalid));
        retry.join(10000L);
        assertFalse(retry.isAlive());
        assertEquals(1, server.requests("/api/client/login_token").size());
        assertFalse(AccountSession.checkIsLogined(game));
    }

    /** Logs a tourist in from the form's tourist entry; returns its uid. */
    private String touristLogin() throws Exception {
        Recorder r = new Recorder() { };
        Login_RegActivity screen = openLogin(r);
        screen.findViewById(ResourceIds.id.forgotPasswordText).performClick();
        assertEquals("success", idleUntil(r.events::peek));
        return r.bundle.getString("uid");
    }

    @Test
    public void storedTouristLogsInAgain() throws Exception {
        String uid = touristLogin();
        int asked = server.requests("/api/client/coupon").size();
        Recorder r = new Recorder() { };
        openLogin(r);
        assertEquals("success", idleUntil(r.events::peek));
        assertEquals(uid, r.bundle.getString("uid"));
        assertEquals(1, server.requests("/api/client/tourist_login").size());
        assertEquals(asked + 1, server.requests("/api/client/coupon").size());
    }

    @Test
    public void offlineTouristThenRejectedTokenTellsTheGame() throws Exception {
        String uid = touristLogin();
        ObraTix.getInstance().setAccountListener(() -> invalid.add("invalid"));
        server.stop();
        Recorder r = new Recorder() { };
        openLogin(r);
        assertEquals("success", idleUntil(r.events::peek));
        assertEquals(uid, r.bundle.getString("uid"));
        Thread retry = Login_RegActivity.authThreadThree;
        server = newServer();
        server.start();
        System.setProperty("obratix.server", server.url());
        retry.interrupt();
        assertEquals("invalid", next(invalid));
        assertNull(new TouristModel(game).load().access_token);
        assertFalse(AccountSession.checkIsTouristLogined(game));
    }
}
