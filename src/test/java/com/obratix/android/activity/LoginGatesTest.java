/*
 * Drives the login screen under Robolectric against the in-memory GameServer and checks the steps
 * that can come between a correct password and the game's login callback: the licence screen, the
 * real-name form, a coupon panel, the anti-indulgence stop, the security-binding web page and the
 * paid-download prompt. newServer switches gates on from the running test's name, addPlayer
 * creates the account, and login() opens the screen from the game and submits that account. Each
 * test then waits with idleUntil for a panel or a started screen, answers it by a click or by
 * handing a result back, and checks what the recorder r, the exits queue or the server received.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obratix.android.ObraTix;
import com.obratix.android.SdkTestCase;
import com.obratix.android.account.AccountSession;
import com.obratix.android.model.AgreementStore;
import com.obratix.android.model.UserModel;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceLookup;
import com.obratix.stub.GameServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The gates between a login and the game's callback on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginGatesTest extends SdkTestCase {
    /**
     * newServer reads the running method's name from this rule, so the server config a test gets
     * depends on its name prefix.
     */
    @Rule
    public TestName test = new TestName();
    /**
     * Collects the game's login callback: events holds entries such as "success" or
     * "failed:<code>", and bundle holds the data whose "uid" assertLoginDelivered checks.
     */
    private final Recorder r = new Recorder() { };
    private Login_RegActivity screen;
    /**
     * Set by addPlayer; a delivered login must carry this uid, and the licence screen must receive
     * it as its UID extra.
     */
    private long uid;

    /** Each test switches on its own gate in the server's SDK config. */
    @Override
    protected GameServer newServer() {
        GameServer s = new GameServer();
        String name = test.getMethodName();
        // Only tests named licence... keep the licence gate the server has by default; every other
        // test turns it off so it does not stop the login before the gate under test.
        if (!name.startsWith("licence")) {
            s.setConfig("license_required", 0);
        }
        // The real-name form appears only for tests named realName...
        if (name.startsWith("realName")) {
            s.setConfig("realname_required", 1);
        }
        // Templates by error code; the screen replaces %1% with the limit message of the answer,
        // so 500034 yields "今日已达上限：已达到登录限制" in
        // antiIndulgenceStopShowsTheLimitTextAndItsButtonExits.
        Map<String, Object> limits = new HashMap<String, Object>();
        limits.put("500034", "今日已达上限：%1%");
        limits.put("500035", "未成年人限时：%1%");
        s.setConfig("code_messages", limits);
        // Shown as HTML, which is why the expected text in the anti-indulgence test has no <b>
        // tags.
        s.setConfig("anti_indulgence_text", "<b>适度游戏</b>");
        return s;
    }

    @Before
    public void addPlayer() {
        uid = server.addAccount("player6", "secret12");
    }

    /** Opens the login screen from the game and logs "player6" in as a user types it. */
    private void login() throws Exception {
        ObraTix.getInstance().login(r);
        // The login screen is built from the intent the game started, so it runs with the extras
        // ObraTix.login put there; setup() takes it through create, start and resume.
        screen = Robolectric.buildActivity(Login_RegActivity.class, nextStartedActivity(game)).setup().get();
        ((EditText) view(ResourceIds.id.usernameInput)).setText("player6");
        ((EditText) view(ResourceIds.id.passwordInput)).setText("secret12");
        // The answer arrives asynchronously, so callers follow this with idleUntil rather than
        // asserting at once.
        view(ResourceIds.id.loginButton).performClick();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void awaitShown(int id) throws Exception {
        // The assertion fails unless the view is shown by the time idleUntil returns.
        assertEquals(Boolean.TRUE, idleUntil(() -> view(id).isShown()));
    }

    /** The next screen of class cls started for a result (the recorded start of the login screen is passed over). */
    private IntentForResult nextForResult(Class<?> cls) throws Exception {
        // Each poll takes one recorded start off the shadow's queue: a start of another class is
        // dropped and null makes idleUntil poll again, as does an empty queue, until a start of
        // cls turns up.
        IntentForResult started = idleUntil(() -> {
            IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            return next == null || next.intent.getComponent().getClassName().equals(cls.getName()) ? next : null;
        });
        // Catches idleUntil giving up without a matching start.
        assertNotNull("no screen started", started);
        return started;
    }

    private void assertLoginDelivered() throws Exception {
        // peek leaves the event in the queue; the wait ends on the first event, which must be
        // "success".
        assertEquals("success", idleUntil(r.events::peek));
        assertEquals(String.valueOf(uid), r.bundle.getString("uid"));
    }

    /** The licence screen opened for the login, with its agree or refuse button pressed, answers the login screen. */
    private void answerLicence(String button) throws Exception {
        IntentForResult started = nextForResult(LicenseAgreementActivity.class);
        // 9001 is the request code the login screen uses for the licence; IN_TYPE and UID tell the
        // licence screen it was opened for this user's login.
        assertEquals(9001, started.requestCode);
        assertEquals("IN_TYPE_USER_LOGIN", started.intent.getStringExtra("IN_TYPE"));
        assertEquals(String.valueOf(uid), started.intent.getStringExtra("UID"));
        Activity licence = Robolectric.buildActivity(LicenseAgreementActivity.class, started.intent).setup().get();
        // The button id is looked up by resource name, so button must be a view name in the
        // licence layout.
        licence.findViewById(ResourceLookup.getId(licence, button)).performClick();
        // Hands the licence screen's result code and intent to the login screen's
        // onActivityResult; the two activities were built separately, so nothing passes it over
        // otherwise.
        shadowOf(screen).receiveResult(started.intent, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
    }

    @Test
    public void licenceAgreedDeliversTheLoginAndIsRecorded() throws Exception {
        login();
        answerLicence("licenseAgreeButton");
        assertLoginDelivered();
        // Agreement is kept per uid in the game's AgreementStore.
        assertTrue(new AgreementStore(game).isAgreed(String.valueOf(uid)));
    }

    @Test
    public void licenceRefusedEndsWith6002AndLogsOut() throws Exception {
        login();
        answerLicence("licenseRefuseButton");
        assertTrue(String.valueOf(idleUntil(r.events::peek)).startsWith("failed:6002"));
        // Refusing also ends the session: the callback fails with 6002 and no login stays
        // recorded.
        assertFalse(AccountSession.checkIsLogined(game));
    }

    @Test
    public void realNameFormVerifiesThenContinueDeliversTheLogin() throws Exception {
        login();
        // On this form the name goes into bindPhoneInput and the ID number into bindCodeInput.
        awaitShown(ResourceIds.id.bindPanelB);
        ((EditText) view(ResourceIds.id.bindPhoneInput)).setText("张三");
        ((EditText) view(ResourceIds.id.bindCodeInput)).setText("11010519491231002X");
        view(ResourceIds.id.bindSubmitButton).performClick();
        // bindPanelA appearing marks a verified submit; the server and the local UserModel must
        // both record it.
        awaitShown(ResourceIds.id.bindPanelA);
        assertTrue(server.isRealnameVerified("player6"));
        assertEquals(1, new UserModel(game).load().realname_verified);
        // bindCancelButton on the verified panel continues the login rather than abandoning it.
        view(ResourceIds.id.bindCancelButton).performClick();
        assertLoginDelivered();
    }

    @Test
    public void realNameFormClosedCallsTheExitListener() throws Exception {
        login();
        awaitShown(ResourceIds.id.submitPanel);
        view(ResourceIds.id.authCloseButton).performClick();
        // Closing the real-name form calls the game's exit listener instead of delivering or
        // failing the login.
        assertEquals("exit", exits.poll(10, TimeUnit.SECONDS));
        assertNull(r.events.peek());
    }

    @Test
    public void realNameAnsweredWithTheSecondLimitShowsTheAntiIndulgenceStop() throws Exception {
        login();
        awaitShown(ResourceIds.id.bindPanelB);
        // Only the next realname call fails, with the second limit code, so its secondary template
        // (未成年人限时) is shown.
        server.failNext("realname", 500035);
        ((EditText) view(ResourceIds.id.bindPhoneInput)).setText("张三");
        ((EditText) view(ResourceIds.id.bindCodeInput)).setText("11010519491231002X");
        view(ResourceIds.id.bindSubmitButton).performClick();
        awaitShown(ResourceLookup.getId(screen, "obratix_antiIndulgenceLayout"));
        assertEquals("未成年人限时：已达到登录限制",
                ((TextView) view(ResourceLookup.getId(screen, "obratix_anti_firsttext"))).getText().toString());
    }

    @Test
    public void couponConfirmedDeliversTheLogin() throws Exception {
        server.setCoupon("player6", "新手礼包", "10", "元", "2024-01-01", "2024-12-31");
        login();
        awaitShown(ResourceIds.id.infoPanel);
        assertEquals("新手礼包", ((TextView) view(ResourceIds.id.infoLineOne)).getText().toString());
        // Value and unit are joined without a space: "10" + "元" gives "10元".
        assertEquals("10元", ((TextView) view(ResourceIds.id.infoLineTwo)).getText().toString());
        view(ResourceIds.id.confirmButton).performClick();
        assertLoginDelivered();
        // The whole flow, coupon panel included, records exactly one authenticate request.
        assertEquals(1, server.requests("/api/client/authenticate").size());
    }

    @Test
    public void couponPanelLeftWithBackStillDeliversTheLogin() throws Exception {
        server.setCoupon("player6", "新手礼包", "10", "元", "2024-01-01", "2024-12-31");
        login();
        awaitShown(ResourceIds.id.infoPanel);
        // Leaving the coupon panel with Back still delivers the login, as confirming does.
        screen.onBackPressed();
        assertLoginDelivered();
    }

    @Test
    public void antiIndulgenceStopShowsTheLimitTextAndItsButtonExits() throws Exception {
        server.failNext("login", 500034);
        login();
        awaitShown(ResourceLookup.getId(screen, "obratix_antiIndulgenceLayout"));
        assertEquals("今日已达上限：已达到登录限制",
                ((TextView) view(ResourceLookup.getId(screen, "obratix_anti_firsttext"))).getText().toString());
        assertEquals("适度游戏", ((TextView) view(ResourceLookup.getId(screen, "obratix_anti_secondtext"))).getText().toString());
        // The stop's button calls the exit listener and finishes the login screen.
        view(ResourceLookup.getId(screen, "bagamesdk_anti_submit")).performClick();
        assertEquals("exit", exits.poll(10, TimeUnit.SECONDS));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void securityBindingOpensTheSecurityPageAndItsRetryLogsIn() throws Exception {
        // 500031 makes the login ask for security binding and shows unbindPanel; rightButton opens
        // the page with type 1, leftButton with type 2.
        server.failNext("login", 500031);
        login();
        awaitShown(ResourceIds.id.unbindPanel);
        view(ResourceIds.id.rightButton).performClick();
        IntentForResult started = nextForResult(WebActivity.class);
        // WEBACFINISH is the request code under which the login screen reads the page's answer.
        assertEquals(Login_RegActivity.WEBACFINISH, started.requestCode);
        Uri url = Uri.parse(started.intent.getStringExtra("url"));
        assertTrue(url.toString().startsWith(server.url() + "/web/security?"));
        assertEquals("1", url.getQueryParameter("type"));
        assertEquals("player6", url.getQueryParameter("username"));
        // RSA with the server's 1024-bit key: one 128-byte block, not the password.
        assertEquals(128, Base64.decode(url.getQueryParameter("password"), Base64.DEFAULT).length);
        Activity web = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        WebView page = (WebView) web.findViewById(ResourceLookup.getId(web, "webView"));
        // The page's script calls finishWeb through the interface registered as "ObraTixWeb"; the
        // test calls it the same way by reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("ObraTixWeb");
        bridge.getClass().getMethod("finishWeb", String.class, String.class).invoke(bridge, "1", "{}");
        idleUntil(web::isFinishing);
        // finishWeb with "1" finishes the page with RESULT_JS; passed to the login screen, that
        // result retries the login, which is then delivered.
        assertEquals(WebActivity.RESULT_JS, shadowOf(web).getResultCode());
        shadowOf(screen).receiveResult(started.intent, WebActivity.RESULT_JS, shadowOf(web).getResultIntent());
        assertLoginDelivered();
    }

    @Test
    public void securityPageClearAnswerAndServiceLinkReturnToTheLoginPanel() throws Exception {
        server.failNext("login", 500031);
        login();
        awaitShown(ResourceIds.id.unbindPanel);
        view(ResourceIds.id.leftButton).performClick();
        IntentForResult started = nextForResult(WebActivity.class);
        assertEquals("2", Uri.parse(started.intent.getStringExtra("url")).getQueryParameter("type"));
        // Built by hand instead of from a WebActivity: type_js "0" returns the screen to the login
        // panel with the password emptied and no callback sent.
        Intent data = new Intent().putExtra("type_js", "0").putExtra("type_json", "{}");
        shadowOf(screen).receiveResult(started.intent, WebActivity.RESULT_JS, data);
        awaitShown(ResourceIds.id.loginPanel);
        assertEquals("", ((EditText) view(ResourceIds.id.passwordInput)).getText().toString());
        // realnameText opens the server's agreement page in a WebActivity, again with no login
        // event.
        view(ResourceIds.id.realnameText).performClick();
        started = nextForResult(WebActivity.class);
        assertEquals(server.url() + "/web/agreement", started.intent.getStringExtra("url"));
        assertNull(r.events.peek());
    }

    @Test
    public void paidDownloadPromptGoesBackToTheLoginPanel() throws Exception {
        server.setPaidDownload("player6", true);
        login();
        awaitShown(ResourceIds.id.promptPanelB);
        // The paid-download prompt replaces the login panel; forgotHintText swaps them back
        // without delivering the login.
        assertEquals(View.GONE, view(ResourceIds.id.loginPanel).getVisibility());
        view(ResourceIds.id.forgotHintText).performClick();
        awaitShown(ResourceIds.id.loginPanel);
        assertEquals(View.GONE, view(ResourceIds.id.promptPanelB).getVisibility());
        assertNull(r.events.peek());
    }
}
