/*
 * Retries a captcha login in the background until it succeeds or the server rejects the account.
 * Each pass sleeps a minute, rechecks the running flag from BaseAuthThread and calls
 * AccountApi.loginByCaptcha with the stored user, captcha code, token and model. Success applies
 * the result to the user and saves both in the session. Codes -101 or 500002 report the failure,
 * remove the user from the session and log out. Other codes and network errors leave running set,
 * so the next minute tries again.
 */
package com.obratix.android.api;

import android.content.Context;

import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.account.AccountSession;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * 通过验证码登录
 */
public class CaptchaAuthThread extends BaseAuthThread {
    /**
     * Set once by the constructor and sent unchanged on every attempt.
     */
    String captchaToken = null;
    String captchaCode = null;
    CaptchModel captcha = null;

    public CaptchaAuthThread(final Context context, final UserParcelable user,final String captchaCode,final String captchaToken,final CaptchModel captcha) {
        super(context, user);
        this.captchaCode = captchaCode;
        this.captchaToken = captchaToken;
        this.captcha = captcha;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                // An interrupt is only logged; the loop carries on, so clearing running is what
                // stops the thread.
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                LogUtils.printExceptionStackTrace(e);
            }

            // Rechecked after the sleep so a stop requested during the wait skips the login call.
            if (!this.running) {
                break;
            }

            try {
                ObraTixAuth auth = AccountApi.loginByCaptcha(this.context, this.user.username, this.user.password, captchaCode, captchaToken, this.userId,captcha);
                // applyLoginAuth runs before saveUser, so the session receives the user after the
                // auth result has been applied to it.
                applyLoginAuth(this.user, auth);
                this.session.saveUser(this.user, auth);
                this.running = false;

                break;
            } catch (ObraTixExceptionCode code) {
                LogUtils.printExceptionStackTrace(code);
                // Only these two codes end the loop; any other code falls through and is retried
                // next pass.
                if (code.mCode == -101 || code.mCode == 500002) {
                    collectApi = new CollectApi(context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
                    collectApi.reportLogin(1, user.username, code.mCode, code.getErrorMessage());

                    // Looks the user up by name here, where TokenAuthThread uses the uid.
                    session.invalidateUserByName(user.username, user);
                    AccountSession.loginoutUser(context);
                    notifyLogout();

                    this.running = false;
                }
            } catch (IOException | HttpException e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }

    }
}
