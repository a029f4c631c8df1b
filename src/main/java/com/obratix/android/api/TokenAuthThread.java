/*
 * Retries a token login in the background until it succeeds or the server rejects the account.
 * Each pass sleeps a minute, rechecks the running flag from BaseAuthThread and calls
 * AccountApi.loginByToken with the user's access token and userId. Success copies name and avatars
 * from the result, applies the rest and updates the session. Codes -101 or 500002 report the
 * failure, remove the user by uid and log out. Other codes and network errors leave running set,
 * so it tries again next minute.
 */
package com.obratix.android.api;

import android.content.Context;

import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.account.AccountSession;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class TokenAuthThread extends BaseAuthThread {
    public TokenAuthThread(final Context context, final UserParcelable user) {
        super(context, user);
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                // An interrupt is only logged; only clearing running stops the loop.
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                LogUtils.printExceptionStackTrace(e);
            }
            // Rechecked after the sleep so a stop requested during the wait skips the login call.
            if (!this.running) {
                break;
            }
            try {
                ObraTixAuth auth = AccountApi.loginByToken(this.context, this.user.access_token, this.userId);
                // These user fields are set before applyTokenAuth and updateUser, so the session
                // update receives them.
                this.user.nickname = auth.mUName;
                this.user.avatar = auth.mAvatar;
                this.user.s_avatar = auth.mBig_Avatar;
                applyTokenAuth(this.user, auth);
                // 更新session
                this.session.updateUser(this.user, auth);
                this.running = false;
                break;
            } catch (ObraTixExceptionCode code) {
                LogUtils.printExceptionStackTrace(code);
                // Only these two codes end the loop; any other code falls through and is retried.
                if(code.mCode == -101 || code.mCode == 500002){
                    collectApi = new CollectApi(context,SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
                    collectApi.reportLogin(1, user.username, code.mCode, code.getErrorMessage());

                    // Looks the user up by uid, converted with String.valueOf, where
                    // CaptchaAuthThread uses the username.
                    session.invalidateUserByUid(String.valueOf(this.user.uid), user);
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
