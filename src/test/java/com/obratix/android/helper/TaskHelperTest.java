/*
 * Calls each TaskHelper method against the test server and checks, through a recording listener,
 * that it reports start, then success or failure, then finish, along with the bundle keys the
 * consumer reads. Most tests then make the server fail the same call and check the e_code and
 * message of the failure bundle. Accounts, SMS codes and orders are created on the server first.
 * Several tests chain helpers, such as sending an SMS code, registering with it and then logging
 * in.
 */
package com.obratix.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obratix.android.SdkTestCase;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.model.ConfigModel;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.ServerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each TaskHelper call against the stand-in server: the keys its consumer reads, then a server error. */
@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest extends SdkTestCase {

    /** Records the listener calls in order and the last bundle. */
    static class Calls implements TaskCallBackListener {
        /**
         * Synchronized, and data is volatile, because the listener may be called on another thread
         * while the test thread reads what it recorded.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile Bundle data;

        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
        public void onSuccess(Bundle b) { data = b; events.add("success"); }
        public void onFailed(Bundle b) { data = b; events.add("failed"); }
    }

    private TaskHelper helper() {
        // Each call uses the shared singleton with the game activity set as its context.
        return TaskHelper.getInstance().setContext(game);
    }

    /**
     * Runs the call, waits until finish is recorded, then requires the exact order start, outcome,
     * finish. A second success or failure callback would break the equality.
     */
    private Bundle run(String outcome, Consumer<TaskCallBackListener> call) throws Exception {
        final Calls calls = new Calls();
        call.accept(calls);
        idleUntil(() -> calls.events.contains("finish"));
        assertEquals(Arrays.asList("start", outcome, "finish"), calls.events);
        return calls.data;
    }

    private Bundle fails(int code, String message, Consumer<TaskCallBackListener> call) throws Exception {
        Bundle b = run("failed", call);
        // Failure bundles carry the server's error code under e_code and its text under message.
        assertEquals(code, b.getInt("e_code"));
        assertEquals(message, b.getString("message"));
        return b;
    }

    private ObraTixAuth login(String name, String pwd) throws Exception {
        // Empty captcha arguments and a null extra make a plain name-and-password login.
        Bundle b = run("success", l -> helper().login(name, pwd, "", "", null, l));
        // "0" means no captcha is demanded for this login.
        assertEquals("0", b.getString("need_captch"));
        return b.getParcelable("auth");
    }

    /** Sends an SMS code to tel (reset "1" = password reset) and returns it as the server keeps it. */
    private String sms(String tel, String reset) throws Exception {
        run("success", l -> helper().sendResetSms(tel, "", "86", reset, l));
        // The code is read back from the test server, not from the bundle.
        return server.smsCode(tel);
    }

    @Test
    public void requestCaptchaConfigGivesTheWebCaptchaConfig() throws Exception {
        ConfigModel c = run("success", l -> helper().requestCaptchaConfig(1, l)).getParcelable("captchResult");
        assertEquals(1, c.type);
        assertTrue(c.url.startsWith(server.url()));
        assertFalse(c.token.isEmpty());
        // Only the next captcha_config request fails, with code 500099, and the message then
        // carries that code.
        server.failNext("captcha_config", 500099);
        fails(500099, "错误 500099", l -> helper().requestCaptchaConfig(1, l));
    }

    @Test
    public void requestRsaKeyGivesTheRsaKey() throws Exception {
        ObraTixAuth auth = run("success", l -> helper().requestRsaKey(l)).getParcelable("rsaauth");
        assertFalse(auth.mRsa.key.isEmpty());
        assertFalse(auth.mRsa.hash.isEmpty());
        server.failNext("rsa", 500099);
        fails(500099, "错误 500099", l -> helper().requestRsaKey(l));
    }

    @Test
    public void loginLogsIn() throws Exception {
        long uid = server.addAccount("alice", "pw1");
        ObraTixAuth auth = login("alice", "pw1");
        // mMid holds the uid as a string, so the uid from addAccount is compared as text.
        assertEquals(String.valueOf(uid), auth.mMid);
        assertFalse(auth.mAccessKey.isEmpty());
        assertTrue(auth.mActivate);
        Bundle b = fails(500002, "用户名或密码错误", l -> helper().login("alice", "bad", "", "", null, l));
        assertEquals("0", b.getString("need_captch"));
        assertEquals("", b.getString("limit_alert_message"));
    }

    @Test
    public void authenticateConfirmsTheSession() throws Exception {
        server.addAccount("alice", "pw1");
        ObraTixAuth auth = login("alice", "pw1");
        run("success", l -> helper().authenticate(auth, l));
        // Replacing the access key makes the same session invalid, which is answered with -101.
        auth.mAccessKey = "revoked";
        fails(-101, "账号或登录状态无效，请重新登录", l -> helper().authenticate(auth, l));
    }

    @Test
    public void activateTokenActivatesTheAccount() throws Exception {
        server.addAccount("alice", "pw1");
        String key = login("alice", "pw1").mAccessKey;
        // The account is marked not activated after login so that activateToken has work to do.
        server.setActivated("alice", false);
        fails(500003, "激活码错误", l -> helper().activateToken(key, "wrong", l));
        String code = server.activationCode("alice");
        ObraTixAuth auth = run("success", l -> helper().activateToken(key, code, l)).getParcelable("auth");
        assertTrue(auth.mActivate);
        // A fresh login now also reports the account as activated.
        assertTrue(login("alice", "pw1").mActivate);
    }

    @Test
    public void registerByNameRegistersTheName() throws Exception {
        String uid = run("success", l -> helper().registerByName("bob", "", "pw1", l)).getString("result");
        assertTrue(Integer.parseInt(uid) > 0);
        assertEquals(uid, login("bob", "pw1").mMid);
        // Registering the same name a second time fails with 500010.
        fails(500010, "账号已存在", l -> helper().registerByName("bob", "", "pw1", l));
    }

    @Test
    public void sendResetSmsSendsACodeForItsScene() throws Exception {
        assertEquals(6, sms("13800000001", "1").length());
        // Reset "1" sends the code for the reset scene; an empty reset value sends it for
        // register.
        assertEquals("reset", server.requests("/api/client/sms_code").get(0).get("scene"));
        sms("13800000002", "");
        assertEquals("register", server.requests("/api/client/sms_code").get(1).get("scene"));
        // A reset value that is neither "1" nor empty, here "9999", is rejected with -105.
        fails(-105, "验证码错误", l -> helper().sendResetSms("13800000003", "9999", "86", "", l));
    }

    @Test
    public void registerCreatesAPhoneAccount() throws Exception {
        String code = sms("13800000001", "");
        // Unlike registerByName, register returns the uid under the key "request".
        String uid = run("success", l -> helper().register("13800000001", "86", "carol", code, "pw1", l))
                .getString("request");
        assertEquals(uid, login("carol", "pw1").mMid);
        // A code never sent to this number fails with 500011.
        fails(500011, "短信验证码错误", l -> helper().register("13800000002", "86", "dave", "123456", "pw1", l));
    }

    @Test
    public void queryCountriesFillsTheCountryList() throws Exception {
        run("success", l -> helper().queryCountries(l));
        // queryCountries fills the registry's static servers map. Its keys must come in this
        // order, and the selected key must be one of them.
        assertEquals(Arrays.asList("86", "852", "853", "886"), new ArrayList<Object>(ServerRegistry.servers.keySet()));
        assertTrue(ServerRegistry.servers.containsKey(ServerRegistry.selected));
        server.failNext("countries", 500099);
        fails(500099, "错误 500099", l -> helper().queryCountries(l));
    }

    @Test
    public void realNameAuthVerifiesTheStoredUser() throws Exception {
        server.addAccount("alice", "pw1");
        ObraTixAuth auth = login("alice", "pw1");
        UserParcelable user = new UserParcelable();
        user.uid = Integer.parseInt(auth.mMid);
        user.access_token = auth.mAccessKey;
        // Saving the user into UserModel gives realNameAuth the stored user it verifies.
        new UserModel(game).save(user);
        // The two ID numbers differ only in the final check character. The first is rejected with
        // 500020 and the account stays unverified.
        fails(500020, "姓名或身份证号无效", l -> helper().realNameAuth(auth.mMid, "张三", "110105194912310021", l));
        assertFalse(server.isRealnameVerified("alice"));
        run("success", l -> helper().realNameAuth(auth.mMid, "张三", "11010519491231002X", l));
        assertTrue(server.isRealnameVerified("alice"));
    }

    @Test
    public void resetPasswordResetsThePassword() throws Exception {
        String code = sms("13800000001", "");
        run("success", l -> helper().register("13800000001", "86", "carol", code, "pw1", l));
        // The reset code is requested for the number that register has just bound to carol.
        String reset = sms("13800000001", "1");
        assertTrue(run("success", l -> helper().resetPassword("13800000001", "86", reset, "pw2", l)).getBoolean("result"));
        // The phone number now works as the login name with the new password.
        login("13800000001", "pw2");
        fails(500012, "账号不存在", l -> helper().resetPassword("13800000009", "86", "123456", "pw2", l));
    }

    @Test
    public void bindTelBindsAPhoneToTheAccount() throws Exception {
        server.addAccount("alice", "pw1");
        String key = login("alice", "pw1").mAccessKey;
        String code = sms("13800000001", "");
        // A wrong SMS code fails with 500011; the right code binds the phone and sets pw2 as its
        // password.
        fails(500011, "短信验证码错误", l -> helper().bindTel("13800000001", "86", "bad", key, "pw2", l));
        run("success", l -> helper().bindTel("13800000001", "86", code, key, "pw2", l));
        login("13800000001", "pw2");
    }

    @Test
    public void queryPaymentGivesTheOrderState() throws Exception {
        server.addAccount("alice", "pw1");
        ObraTixAuth auth = login("alice", "pw1");
        PayRequest pay = new PayRequest();
        pay.uid = Integer.parseInt(auth.mMid);
        pay.out_trade_no = "T1";
        pay.token = auth.mAccessKey;
        // Places order T1 on the test server so queryPayment has an order to look up.
        AccountApi.requestPay(game, pay);
        Bundle b = run("success", l -> helper().queryPayment(server.url(), "T1", "1", l));
        assertEquals("unpaid", b.getString("status"));
        assertTrue(b.getString("bs_trade_no").startsWith("BS"));
        // The payment id argument "1" reaches the server as payment_id.
        assertEquals("1", server.requests("/api/client/queryorder").get(0).get("payment_id"));
        fails(500040, "订单不存在", l -> helper().queryPayment(server.url(), "T2", "1", l));
    }
}
