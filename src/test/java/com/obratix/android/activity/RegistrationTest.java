/*
 * Drives the login and registration screen under Robolectric against a local game server that has
 * license_required set to 0. It types into views and clicks them as a user would, then checks the
 * Recorder callback, toasts and the requests the server logged. Each test starts the SDK's
 * register or login flow through open, which builds the screen from the intent the game started.
 * The shared steps type, click, tick, awaitVisible, registerPhone, solveCaptcha and login wrap
 * view lookups and waits. ServerRegistry.selected is static, so it is put back after each test
 * because one test changes it through the server list.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obratix.android.ObraTix;
import com.obratix.android.SdkTestCase;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ServerRegistry;
import com.obratix.stub.GameServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration and password reset on the login screen, typed as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends SdkTestCase {

    /**
     * Concrete Recorder with nothing added; tests read its events queue for the outcome and its
     * bundle for the result data.
     */
    static class Rec extends Recorder {
    }

    /**
     * Every test in this class gets a server configured with license_required 0 before the SDK
     * starts.
     */
    @Override
    protected GameServer newServer() {
        GameServer s = new GameServer();
        s.setConfig("license_required", 0);
        return s;
    }

    @After
    public void resetCountry() {
        // The first test picks row 1 of the server list, which makes later requests carry
        // country_id 852; without this reset the value would leak into later tests.
        ServerRegistry.selected = "86";
    }

    /**
     * The SDK call makes the game start an activity; nextStartedActivity takes that intent and
     * setup runs the screen through create, start and resume, so views are laid out before the
     * test touches them.
     */
    private Login_RegActivity open(boolean register, Rec rec) throws Exception {
        if (register) {
            ObraTix.getInstance().register(rec);
        } else {
            ObraTix.getInstance().login(rec);
        }
        return Robolectric.buildActivity(Login_RegActivity.class, nextStartedActivity(game)).setup().get();
    }

    private static void type(Login_RegActivity s, int id, String text) {
        ((TextView) s.findViewById(id)).setText(text);
    }

    /**
     * performClick returns false when the view has no click listener, so a wrongly wired view
     * fails here at once instead of leaving a later wait to time out.
     */
    private static void click(Login_RegActivity s, int id) {
        assertTrue(s.findViewById(id).performClick());
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a panel set VISIBLE
     * inside a hidden parent does not count.
     */
    private void awaitVisible(final Login_RegActivity s, final int id) throws Exception {
        assertTrue(idleUntil(() -> s.findViewById(id).isShown()));
    }

    /**
     * The agreement layout's first child is the checkbox; performClick toggles it, so calling this
     * twice on one screen would leave it unticked.
     */
    private static void tick(Login_RegActivity s, int agreementId) {
        ((CheckBox) ((ViewGroup) s.findViewById(agreementId)).getChildAt(0)).performClick();
    }

    /** Types name and password into the login panel and taps login. */
    private static void login(Login_RegActivity s, String name, String password) {
        type(s, ResourceIds.id.usernameInput, name);
        type(s, ResourceIds.id.passwordInput, password);
        click(s, ResourceIds.id.loginButton);
    }

    /** Types the phone, sends the code, and on the verify step registers with the server's code. */
    private void registerPhone(Login_RegActivity s, String tel, String password) throws Exception {
        type(s, ResourceIds.id.accountInput, tel);
        // Submitting the number sends the sms_code request; the verify layout appears only after
        // that, hence the wait.
        click(s, ResourceIds.id.registerSubmitButton);
        awaitVisible(s, ResourceIds.id.phoneLayout);
        assertEquals(tel, ((TextView) s.findViewById(ResourceIds.id.phoneNumberText)).getText().toString());
        // Once the code is sent, the send button's label must be digits only, as in "59"; a text
        // label fails the match.
        assertTrue(((TextView) s.findViewById(ResourceIds.id.phoneSendButton)).getText().toString().matches("\\d+"));
        // The code is read from the server's record for this number, so no SMS has to be
        // delivered.
        type(s, ResourceIds.id.phoneInput, server.smsCode(tel));
        type(s, ResourceIds.id.nicknameInput, "Lin8");
        type(s, ResourceIds.id.confirmPasswordInput, password);
        tick(s, ResourceIds.id.agreementLayout);
        // On this step loginQuickButton submits the registration with the nickname, password and
        // ticked agreement.
        click(s, ResourceIds.id.loginQuickButton);
    }

    /** The captcha panel shows with a freshly drawn image; types the server's code and submits. */
    private void solveCaptcha(Login_RegActivity s) throws Exception {
        awaitVisible(s, ResourceIds.id.captchaPanel);
        // Waits until the server has issued a captcha for the drawn image and types the code it
        // returns.
        type(s, ResourceIds.id.captchaInput, idleUntil(server::captchaCode));
        click(s, ResourceIds.id.captchaSubmitButton);
    }

    /**
     * Posts a form straight to the client API without the SDK, to set up accounts before any
     * screen opens.
     */
    private void post(String call, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/client/" + call).openConnection();
        c.setDoOutput(true);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        // Writing to the output stream with doOutput set makes HttpURLConnection send a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the whole body waits until the server has handled the call; getInputStream
        // throws on an error status, so a failed setup fails the test.
        c.getInputStream().readAllBytes();
    }

    @Test
    public void phoneRegistersWithTheSmsCodeInRegisterMode() throws Exception {
        Rec rec = new Rec();
        Login_RegActivity s = open(true, rec);
        awaitVisible(s, ResourceIds.id.phoneInputPanel);
        // Waits for all four servers to load before opening the list, which must then show the
        // same four rows.
        assertTrue(idleUntil(() -> ServerRegistry.servers.size() == 4));
        click(s, ResourceIds.id.serverRowLayout);
        // The server panel's first child is the list of servers.
        ListView list = (ListView) ((ViewGroup) s.findViewById(ResourceIds.id.serverPanel)).getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("中国香港", list.getAdapter().getItem(1));
        // Picking row 1 must update the shown server name and switch the country sent with every
        // later request.
        shadowOf(list).performItemClick(1);
        assertEquals("中国香港", ((TextView) s.findViewById(ResourceIds.id.serverNameText)).getText().toString());

        registerPhone(s, "61234567", "phone123");
        // peek leaves the event in the queue; the first event must be success.
        assertEquals("success", idleUntil(rec.events::peek));
        assertEquals("1", new JSONObject(rec.bundle.getString("result")).getString("result"));
        // get(0) is this test's only SMS send; it must carry the chosen country 852 and the
        // register scene.
        Map<String, String> send = server.requests("/api/client/sms_code").get(0);
        assertEquals("852", send.get("country_id"));
        assertEquals("register", send.get("scene"));
        assertEquals("852", server.requests("/api/client/register_phone").get(0).get("country_id"));
        // Registration must also produce a collect report whose action name is reg.
        assertTrue(idleUntil(() -> server.collectReports().stream().anyMatch(r -> "reg".equals(r.get("actionname")))));
    }

    @Test
    public void phoneRegisteredFromTheLoginPanelLogsInWithItsPassword() throws Exception {
        Rec rec = new Rec();
        Login_RegActivity s = open(false, rec);
        // Switches the login panel to the phone registration form.
        click(s, ResourceIds.id.registerButton);
        registerPhone(s, "13800138008", "phone123");
        // Registration started in login mode returns to the login panel with the new number
        // prefilled as user name; tapping login then succeeds with the chosen password.
        awaitVisible(s, ResourceIds.id.loginPanel);
        assertEquals("13800138008", ((TextView) s.findViewById(ResourceIds.id.usernameInput)).getText().toString());
        click(s, ResourceIds.id.loginButton);
        assertEquals("success", idleUntil(rec.events::peek));
    }

    @Test
    public void usernameRegistersAfterTheCaptchaItAsksForAndLogsIn() throws Exception {
        // The first register call answers -105, which makes the screen ask for a captcha; the
        // second register call then carries the typed code.
        server.failNext("register", -105);
        Rec rec = new Rec();
        Login_RegActivity s = open(true, rec);
        // In register mode touristEntryText leads to the user name registration form.
        click(s, ResourceIds.id.touristEntryText);
        awaitVisible(s, ResourceIds.id.registerFormPanel);
        type(s, ResourceIds.id.registerAccountInput, "player8");
        type(s, ResourceIds.id.registerPasswordInput, "user1234");
        tick(s, ResourceIds.id.registerAgreementLayout);
        click(s, ResourceIds.id.registerConfirmButton);

        solveCaptcha(s);
        // After the accepted register the prompt panel shows; skipping it leads to the success
        // callback.
        awaitVisible(s, ResourceIds.id.promptPanel);
        List<Map<String, String>> regs = server.requests("/api/client/register");
        // Two register requests: index 0 refused with -105, index 1 sent with the captcha.
        assertEquals(2, regs.size());
        assertEquals(server.captchaCode(), regs.get(1).get("captcha"));
        click(s, ResourceIds.id.skipButton);
        assertEquals("success", idleUntil(rec.events::peek));

        Rec again = new Rec();
        // A second login screen opens with the registered user name prefilled, and its password
        // logs in.
        Login_RegActivity screen = open(false, again);
        assertEquals("player8", ((TextView) screen.findViewById(ResourceIds.id.usernameInput)).getText().toString());
        login(screen, "player8", "user1234");
        assertEquals("success", idleUntil(again.events::peek));
    }

    @Test
    public void findPasswordSetsANewPasswordAndTheOldOneFails() throws Exception {
        String tel = "13900139008";
        // Creates the phone account over HTTP with password old12345, using the code the server
        // issued for the register scene.
        post("sms_code", "tel=" + tel + "&scene=register");
        post("register_phone", "tel=" + tel + "&nickname=Wu8&password=old12345&captcha=" + server.smsCode(tel));
        Rec rec = new Rec();
        Login_RegActivity s = open(false, rec);
        // Message 1002 sent to the screen's handler opens the find-password panel.
        s.handler.sendEmptyMessage(1002);
        awaitVisible(s, ResourceIds.id.findPasswordPanel);

        // The first reset send is refused with -105, so a captcha is solved and the send repeated.
        server.failNext("sms_code", -105);
        type(s, ResourceIds.id.findPhoneInput, tel);
        click(s, ResourceIds.id.findSendButton);
        solveCaptcha(s);
        awaitVisible(s, ResourceIds.id.findPasswordPanel);
        List<Map<String, String>> sends = server.requests("/api/client/sms_code");
        // Three sends: index 0 is the setup's register send, 1 the refused reset send, 2 the
        // resend carrying the captcha code.
        assertEquals(3, sends.size());
        assertEquals("reset", sends.get(1).get("scene"));
        assertEquals("reset", sends.get(2).get("scene"));
        assertEquals(server.captchaCode(), sends.get(2).get("captcha"));

        type(s, ResourceIds.id.findCodeInput, server.smsCode(tel));
        type(s, ResourceIds.id.findNewPasswordInput, "new12345");
        // Clicking findCancelButton submits the SMS code and new password here; the login panel
        // returns and the latest toast is the success text.
        click(s, ResourceIds.id.findCancelButton);
        awaitVisible(s, ResourceIds.id.loginPanel);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The failed login with the old password is detected as one more toast than this count.
        int toasts = ShadowToast.shownToastCount();
        login(s, tel, "old12345");
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        // The old password's attempt is the only login request so far, and it sends nothing to the
        // game callback.
        assertEquals(1, server.requests("/api/client/login").size());
        assertNull(rec.events.peek());
        login(s, tel, "new12345");
        assertEquals("success", idleUntil(rec.events::peek));
    }

    @Test
    public void phoneFormRefusesEmptyAndMalformedNumbers() throws Exception {
        Login_RegActivity s = open(true, new Rec());
        // An empty number is refused with a toast before any request.
        click(s, ResourceIds.id.registerSubmitButton);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number with the selected country is refused as malformed.
        type(s, ResourceIds.id.accountInput, "1380013800");
        click(s, ResourceIds.id.registerSubmitButton);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Gives any wrongly sent request time to reach the server before checking that none
        // arrived.
        Thread.sleep(200);
        assertTrue(server.requests("/api/client/sms_code").isEmpty());
        assertEquals(View.VISIBLE, s.findViewById(ResourceIds.id.phoneInputPanel).getVisibility());
    }

    @Test
    public void backInRegisterModeFails6001() throws Exception {
        Rec rec = new Rec();
        Login_RegActivity s = open(true, rec);
        click(s, ResourceIds.id.backButton);
        // Back in register mode reports failure code 6001 followed by a message and closes the
        // screen.
        assertTrue(idleUntil(rec.events::peek).startsWith("failed:6001: "));
        assertTrue(s.isFinishing());
    }
}
