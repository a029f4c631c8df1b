/*
 * Covers tourist login from the login screen and the TouristActivity in its "authpay" and
 * "tourist_bind" modes, against a local server with license_required 0. It checks Recorder and
 * order callbacks, toasts, dialogs and the requests the server logged. loginScreen and
 * touristScreen build the screen from the intent the game last started, and touristScreen also
 * checks that intent's class and mode. TouristActivity views are looked up by resource name at run
 * time through id. SdkConfig.zoneUrl is static and is set by payAfterLogin, so it is cleared
 * before each test.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obratix.android.ObraTix;
import com.obratix.android.SdkTestCase;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.stub.GameServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tourist login on the login screen and the tourist screen's two modes. */
@RunWith(RobolectricTestRunner.class)
public class TouristTest extends SdkTestCase {
    /**
     * Prefix of every client API path the server logs requests under.
     */
    private static final String CLIENT = "/api/client/";

    /**
     * Every test here gets a server with license_required 0 before the SDK starts.
     */
    @Override
    protected GameServer newServer() {
        GameServer s = new GameServer();
        s.setConfig("license_required", 0);
        return s;
    }

    @Before
    public void forgetZone() {
        // payAfterLogin waits for zoneUrl to become non-empty; clearing it first stops a value
        // left by an earlier test from ending that wait early.
        SdkConfig.zoneUrl = null;
    }

    private Login_RegActivity loginScreen(Recorder r) throws Exception {
        ObraTix.getInstance().login(r);
        return Robolectric.buildActivity(Login_RegActivity.class, nextStartedActivity(game)).setup().get();
    }

    /**
     * Clears the queue after checking, so the next awaitSuccess on the same Recorder sees only the
     * next call's event; returns the uid of the result bundle.
     */
    private String awaitSuccess(Recorder r) throws Exception {
        assertEquals("success", idleUntil(r.events::peek));
        r.events.clear();
        return r.bundle.getString("uid");
    }

    /** Taps the tourist link of the login screen (the view forgotPasswordText). */
    private Login_RegActivity tapTourist(Recorder r) throws Exception {
        Login_RegActivity screen = loginScreen(r);
        screen.findViewById(ResourceIds.id.forgotPasswordText).performClick();
        return screen;
    }

    private List<Map<String, String>> requests(String call) {
        return server.requests(CLIENT + call);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getIdentifier resolves the id by name at run time and returns 0 when no id has that name.
     */
    private static int id(TouristActivity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    @Test
    public void touristLoginCreatesATouristThatTheNextLoginReuses() throws Exception {
        // An empty anonymous subclass gives a Recorder instance whose events and bundle the test
        // reads.
        Recorder r = new Recorder() { };
        tapTourist(r);
        String uid = awaitSuccess(r);
        // A new tourist's nickname is a fixed prefix followed by its uid.
        assertEquals("游客" + uid, r.bundle.getString("nickname"));
        // A second login on the same Recorder must succeed with the same uid, with tourist_login
        // and myinfo each still requested only once.
        loginScreen(r);
        assertEquals(uid, awaitSuccess(r));
        assertEquals(1, requests("tourist_login").size());
        assertEquals(1, requests("myinfo").size());
    }

    @Test
    public void touristLoginAsksForTheImageCaptchaOn105() throws Exception {
        // The first tourist_login answers -105, which makes the login screen draw a captcha.
        server.failNext("tourist_login", -105);
        Recorder r = new Recorder() { };
        Login_RegActivity screen = tapTourist(r);
        // Waits until the server has issued a captcha and returns its code.
        String code = idleUntil(server::captchaCode);
        assertNotNull("no captcha drawn", code);
        type(screen, ResourceIds.id.captchaInput, code);
        screen.findViewById(ResourceIds.id.captchaSubmitButton).performClick();
        awaitSuccess(r);
        List<Map<String, String>> logins = requests("tourist_login");
        // The last tourist_login request must carry the typed code.
        assertEquals(code, logins.get(logins.size() - 1).get("captcha"));
    }

    @Test
    public void anUnactivatedTouristIsActivatedOnTheLoginScreen() throws Exception {
        Recorder r = new Recorder() { };
        tapTourist(r);
        String uid = awaitSuccess(r);
        // Logs out so the next tourist tap logs in again; awaitSuccess also clears the logout's
        // event.
        ObraTix.getInstance().logout(r);
        awaitSuccess(r);
        // The tourist account is named by the nickname prefix plus uid; marking it unactivated
        // makes the next tourist login show the activation panel.
        server.setActivated("游客" + uid, false);
        Login_RegActivity screen = tapTourist(r);
        assertTrue(idleUntil(() -> screen.findViewById(ResourceIds.id.activatePanel).isShown()));
        type(screen, ResourceIds.id.activationCodeInput, server.activationCode("游客" + uid));
        screen.findViewById(ResourceIds.id.activateButton).performClick();
        assertEquals(uid, awaitSuccess(r));
    }

    /**
     * Logs a new account in with name and password, makes the server require the real name,
     * reloads the config, notifies zone 3003 and starts a pay for order-1. Returns the queue the
     * pay's listener fills with "success", "failed:<error>" or "error:<error>"; the pay leaves the
     * tourist screen's intent for touristScreen.
     */
    private BlockingQueue<String> payAfterLogin() throws Exception {
        long uid = server.addAccount("player1", "secret12");
        Recorder r = new Recorder() { };
        Login_RegActivity screen = loginScreen(r);
        type(screen, ResourceIds.id.usernameInput, "player1");
        type(screen, ResourceIds.id.passwordInput, "secret12");
        screen.findViewById(ResourceIds.id.loginButton).performClick();
        awaitSuccess(r);
        // The server now requires the real name; the SDK reads its config again.
        server.setConfig("realname_required", 1);
        new LoginResultHelper(game).preload();
        ObraTix.getInstance().notifyZone("3003", "Zone A", "role-9", "Hero");
        // Waits for notifyZone to store the zone URL before paying.
        assertTrue(idleUntil(() -> !TextUtils.isEmpty(SdkConfig.zoneUrl)));
        final BlockingQueue<String> q = new LinkedBlockingQueue<String>();
        // The long account id from addAccount is narrowed to the int the pay call takes.
        ObraTix.getInstance().pay((int) uid, "player1", "Hero", "3003", 600, 6, "order-1",
                "Gems", "60 gems", "ext1", "", "sign1", new OrderCallbackListener() {
                    public void onSuccess(String id, String tradeNo) {
                        q.add("success");
                    }

                    public void onFailed(String id, ObraTixError error) {
                        q.add("failed:" + error);
                    }

                    public void onError(String id, ObraTixError error) {
                        q.add("error:" + error);
                    }
                });
        return q;
    }

    /**
     * Fails unless the game's next started intent targets TouristActivity with the given mode in
     * its "intent" extra.
     */
    private TouristActivity touristScreen(String mode) throws Exception {
        Intent intent = nextStartedActivity(game);
        assertNotNull("no tourist screen", intent);
        assertEquals(TouristActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getStringExtra("intent"));
        return Robolectric.buildActivity(TouristActivity.class, intent).setup().get();
    }

    @Test
    public void aPayThatNeedsTheRealNameGoesOnAfterNameAndIdNumber() throws Exception {
        BlockingQueue<String> q = payAfterLogin();
        TouristActivity screen = touristScreen("authpay");
        // In authpay mode the account field takes the name and the password field takes the ID
        // number.
        type(screen, id(screen, "touristAccountInput"), "张三");
        type(screen, id(screen, "touristPasswordInput"), "110101199003074514");
        screen.findViewById(id(screen, "touristSubmitButton")).performClick();
        // After verification the pay still ends in failed:800001, while the server has marked
        // player1 verified and received order-1.
        assertTrue(idleUntil(q::peek).startsWith("failed:800001"));
        assertTrue(server.isRealnameVerified("player1"));
        assertEquals("order-1", requests("order").get(0).get("out_trade_no"));
    }

    @Test
    public void backOnTheRealNameScreenReportsTheCancelledPay() throws Exception {
        BlockingQueue<String> q = payAfterLogin();
        TouristActivity screen = touristScreen("authpay");
        // Back on the real-name screen fails the pay with 6001, sends no order and produces a pay
        // collect report with code 6001.
        screen.findViewById(id(screen, "touristBackButton")).performClick();
        assertTrue(idleUntil(q::peek).startsWith("failed:6001"));
        assertTrue(requests("order").isEmpty());
        assertTrue(idleUntil(() -> server.collectReports().stream()
                .anyMatch(m -> "pay".equals(m.get("actionname")) && "6001".equals(m.get("code")))));
    }

    @Test
    public void aTouristBindsAPhoneThatThenLogsInWithItsPassword() throws Exception {
        Recorder r = new Recorder() { };
        tapTourist(r);
        String uid = awaitSuccess(r);
        // Calling register while logged in as a tourist opens the tourist screen in tourist_bind
        // mode.
        ObraTix.getInstance().register(r);
        TouristActivity screen = touristScreen("tourist_bind");
        // touristRegisterText switches to the phone form.
        screen.findViewById(id(screen, "touristRegisterText")).performClick();
        type(screen, id(screen, "touristPhoneInput"), "13800138000");
        screen.findViewById(id(screen, "touristSendCodeButton")).performClick();
        // Waits until the server has issued the SMS code for the number.
        String sms = idleUntil(() -> server.smsCode("13800138000"));
        assertNotNull("no SMS code", sms);
        type(screen, id(screen, "touristCodeInput"), sms);
        type(screen, id(screen, "touristConfirmInput"), "newpass1");
        ((CheckBox) ((CheckBoxAgreeLayout) screen.findViewById(id(screen, "touristAgreeBox"))).getChildAt(0))
                .setChecked(true);
        screen.findViewById(id(screen, "touristRegisterButton")).performClick();
        assertEquals("success", idleUntil(r.events::peek));
        r.events.clear();
        // The bind result contains the tourist's uid, and the phone login afterwards returns that
        // same uid, so the phone is bound to the tourist account.
        assertTrue(r.bundle.getString("result").contains(uid));
        Login_RegActivity login = loginScreen(r);
        type(login, ResourceIds.id.usernameInput, "13800138000");
        type(login, ResourceIds.id.passwordInput, "newpass1");
        login.findViewById(ResourceIds.id.loginButton).performClick();
        assertEquals(uid, awaitSuccess(r));
    }

    @Test
    public void theRealNameScreenStaysOnAWrongIdNumberAndShowsTheLimitPrompt() throws Exception {
        // The text the server returns for the 500034 answer below, looked for in the dialog.
        server.setConfig("limit_message", "今日认证次数已达上限");
        BlockingQueue<String> q = payAfterLogin();
        TouristActivity screen = touristScreen("authpay");
        type(screen, id(screen, "touristAccountInput"), "张三");
        // An ID number the server refuses; the screen shows a toast and stays open.
        type(screen, id(screen, "touristPasswordInput"), "110101199003074515");
        screen.findViewById(id(screen, "touristSubmitButton")).performClick();
        assertTrue(idleUntil(() -> "姓名或身份证号无效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // The next realname call answers 500034, which makes the screen show a dialog with the
        // limit text and stay open.
        server.failNext("realname", 500034);
        type(screen, id(screen, "touristPasswordInput"), "110101199003074514");
        screen.findViewById(id(screen, "touristSubmitButton")).performClick();
        assertTrue(idleUntil(() -> {
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            return prompt != null && shadowOf(prompt).getMessage().toString().contains("今日认证次数已达上限");
        }));
        assertFalse(screen.isFinishing());
        // Neither refusal completes or cancels the pay: no callback and no order.
        assertNull(q.peek());
        assertTrue(requests("order").isEmpty());
    }

    @Test
    public void aTouristLogsIntoAnAccountOnTheBindScreen() throws Exception {
        // addAccount returns the new account's id, compared below with the uid in the result.
        long account = server.addAccount("player2", "secret12");
        Recorder r = new Recorder() { };
        tapTourist(r);
        awaitSuccess(r);
        ObraTix.getInstance().register(r);
        TouristActivity screen = touristScreen("tourist_bind");
        type(screen, id(screen, "touristAccountInput"), "player2");
        type(screen, id(screen, "touristPasswordInput"), "secret12");
        screen.findViewById(id(screen, "touristSubmitButton")).performClick();
        assertEquals("success", idleUntil(r.events::peek));
        // Logging into an existing account from the bind screen reports that account's uid, not
        // the tourist's, and shows a welcome toast with its name.
        assertEquals(String.valueOf(account), new JSONObject(r.bundle.getString("result")).getString("uid"));
        assertEquals("欢迎回来，player2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBindScreenAsksForACaptchaKeepsAWrongSmsCodeAndLogsOut() throws Exception {
        Recorder r = new Recorder() { };
        tapTourist(r);
        awaitSuccess(r);
        ObraTix.getInstance().register(r);
        TouristActivity screen = touristScreen("tourist_bind");
        screen.findViewById(id(screen, "touristRegisterText")).performClick();
        type(screen, id(screen, "touristPhoneInput"), "13800138000");
        // The first sms_code answers -105, so the bind screen shows its own captcha panel instead
        // of sending the code.
        server.failNext("sms_code", -105);
        screen.findViewById(id(screen, "touristSendCodeButton")).performClick();
        String captcha = idleUntil(server::captchaCode);
        assertNotNull("no captcha drawn", captcha);
        assertTrue(screen.findViewById(id(screen, "touristCaptchaPanel")).isShown());
        type(screen, id(screen, "touristCaptchaInput"), captcha);
        screen.findViewById(id(screen, "touristCaptchaSubmit")).performClick();
        // After the captcha the SMS code is issued and the phone panel shows again.
        assertNotNull(idleUntil(() -> server.smsCode("13800138000")));
        assertTrue(idleUntil(() -> screen.findViewById(id(screen, "touristPhonePanel")).isShown()));
        type(screen, id(screen, "touristCodeInput"), "wrong1");
        type(screen, id(screen, "touristConfirmInput"), "newpass1");
        ((CheckBox) ((CheckBoxAgreeLayout) screen.findViewById(id(screen, "touristAgreeBox"))).getChildAt(0))
                .setChecked(true);
        screen.findViewById(id(screen, "touristRegisterButton")).performClick();
        // A wrong SMS code gives an error toast and keeps the screen open.
        assertTrue(idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // touristLogoutText fails the register callback with 6001, and isLogin then reports no
        // login.
        screen.findViewById(id(screen, "touristLogoutText")).performClick();
        assertTrue(idleUntil(r.events::peek).startsWith("failed:6001"));
        r.events.clear();
        ObraTix.getInstance().isLogin(r);
        awaitSuccess(r);
        assertFalse(r.bundle.getBoolean("logined"));
    }
}
