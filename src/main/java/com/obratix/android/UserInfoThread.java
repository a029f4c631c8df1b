/*
 * Reads the stored session's uid, token and nickname, sends the token to AccountApi.getMyInfo, and
 * lays the server's profile over the local values before calling the listener once. A failure the
 * server reports (ObraTixExceptionCode) goes to onFailed with the server's own code and message. A
 * transport failure (HttpException or IOException) goes to onError with 2002, so callers can tell
 * a refused request from a network problem.
 */
package com.obratix.android;

import android.os.Bundle;
import android.text.TextUtils;

import com.obratix.android.account.AccountSession;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Asks the server ("myinfo") for the profile of the stored session, the account before the
 * tourist. With neither logged in the listener hears 7001.
 */
class UserInfoThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    UserInfoThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        String uid;
        String token;
        String nickname;
        if (AccountSession.checkIsLogined(sdk.activity)) {
            UserParcelable user = new UserModel(sdk.activity).load();
            uid = String.valueOf(user.uid);
            token = user.access_token;
            nickname = user.nickname;
        } else if (AccountSession.checkIsTouristLogined(sdk.activity)) {
            TouristUserParceable tourist = new TouristModel(sdk.activity).load();
            uid = String.valueOf(tourist.uid);
            token = tourist.access_token;
            nickname = tourist.nickname;
        } else {
            listener.onFailed(new ObraTixError(7001, ErrorCodeMessages.getMessage(7001)));
            return;
        }
        try {
            ObraTixAuth auth = AccountApi.getMyInfo(sdk.activity, token);
            // The server's name replaces the stored nickname only when it is non-empty. When both
            // are empty the uid stands in: uid 12345 with no names gives "12345" as both username
            // and nickname.
            if (!TextUtils.isEmpty(auth.mUName)) {
                nickname = auth.mUName;
            }
            if (TextUtils.isEmpty(nickname)) {
                nickname = uid;
            }
            Bundle b = new Bundle();
            b.putInt("result", 1);
            // The same fallback applies to the id: an empty mMid from the server keeps the locally
            // stored uid.
            b.putString("uid", TextUtils.isEmpty(auth.mMid) ? uid : auth.mMid);
            // username and nickname always carry the same value here.
            b.putString("username", nickname);
            b.putString("nickname", nickname);
            b.putString("avatar", auth.mAvatar);
            b.putString("s_avatar", auth.mBig_Avatar);
            // realname_verified is passed on as the server sent it, without the 0/1 clamp that
            // RealNameThread applies.
            b.putInt("realname_verified", auth.realname_verified);
            listener.onSuccess(b);
        } catch (ObraTixExceptionCode e) {
            LogUtils.printExceptionStackTrace(e);
            listener.onFailed(new ObraTixError(e.mCode, e.getErrorMessage()));
        } catch (HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
            listener.onError(new ObraTixError(2002, ErrorCodeMessages.getMessage(2002)));
        }
    }
}
