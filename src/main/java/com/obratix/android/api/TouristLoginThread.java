/*
 * Keeps the stored tourist's token fresh in the background. After each minute of sleep it logs in
 * again with the stored access token and writes the returned tokens and profile back through
 * TouristModel. A -101 or 500002 answer reports the failed login, clears the stored token, logs
 * the tourist out and notifies the listeners. Other failures only wait for the next round. The
 * running flag from the base thread ends the loop and is checked both before and after the sleep.
 */
package com.obratix.android.api;

import android.content.Context;

import com.obratix.android.account.AccountSession;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Tourist twin of TokenAuthThread: retries the token login of the stored tourist once a minute
 * until it succeeds, the server answers -101 or 500002, or running is cleared.
 */
public class TouristLoginThread extends BaseAuthThread {
    final TouristUserParceable tourist;

    public TouristLoginThread(final Context context, final TouristUserParceable tourist) {
        super(context, tourist);
        this.tourist = tourist;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                // The wait comes first, so the first login is sent a minute after the thread
                // starts, not at once.
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                LogUtils.printExceptionStackTrace(e);
            }
            // running may have been cleared during the sleep; this check stops a login from being
            // sent after that.
            if (!this.running) {
                break;
            }
            try {
                ObraTixAuth auth = AccountApi.loginByToken(this.context, this.tourist.access_token, this.userId);
                TouristModel model = new TouristModel(this.context);
                // The record is loaded fresh so that fields the answer does not carry keep their
                // stored values.
                TouristUserParceable stored = model.load();
                stored.access_token = auth.mAccessKey;
                // The refresh token is given the new access key too, so both hold the same value
                // afterwards.
                stored.refresh_token = auth.mAccessKey;
                stored.expire_in = Long.parseLong(auth.mExpires);
                stored.long_expire_in = Long.parseLong(auth.mLongExpires);
                // A null name keeps the stored nickname, while avatars and real-name state are
                // copied as they come.
                if (auth.mUName != null) {
                    stored.nickname = auth.mUName;
                }
                stored.avatar = auth.mAvatar;
                stored.s_avatar = auth.mBig_Avatar;
                stored.realname_verified = auth.realname_verified;
                model.save(stored);
                this.running = false;
                break;
            } catch (ObraTixExceptionCode code) {
                LogUtils.printExceptionStackTrace(code);
                // Only these two codes end the loop; any other server error falls through to the
                // next round.
                if (code.mCode == -101 || code.mCode == 500002) {
                    collectApi = new CollectApi(context, this.userId);
                    collectApi.reportLogin(1, tourist.nickname, code.mCode, code.getErrorMessage());

                    TouristModel model = new TouristModel(this.context);
                    TouristUserParceable stored = model.load();
                    // The rejected token is cleared before logout, so the cache no longer holds it
                    // for a later login.
                    stored.access_token = null;
                    model.save(stored);
                    AccountSession.loginoutTourist(context);
                    notifyLogout();

                    this.running = false;
                }
            } catch (IOException | HttpException e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }
}
