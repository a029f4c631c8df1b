/*
 * Runs off the caller's thread and reads only local storage, checking the account session before
 * the tourist's, so a valid account wins when both sessions are valid. The listener gets one call:
 * onFailed with 7001, or onSuccess with a bundle of result, uid and realname_verified.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.account.AccountSession;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

/**
 * Answers from the stored session whether its account or tourist has passed the real-name check
 * ("realname_verified" 1). With neither logged in the listener hears 7001.
 */
class RealNameThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    RealNameThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        String uid;
        int verified;
        if (AccountSession.checkIsLogined(sdk.activity)) {
            UserParcelable user = new UserModel(sdk.activity).load();
            uid = String.valueOf(user.uid);
            verified = user.realname_verified;
        } else if (AccountSession.checkIsTouristLogined(sdk.activity)) {
            TouristUserParceable tourist = new TouristModel(sdk.activity).load();
            uid = String.valueOf(tourist.uid);
            verified = tourist.realname_verified;
        } else {
            // No bundle is built on this path, and the early return keeps onSuccess from firing as
            // well.
            listener.onFailed(new ObraTixError(7001, ErrorCodeMessages.getMessage(7001)));
            return;
        }
        Bundle b = new Bundle();
        b.putInt("result", 1);
        b.putString("uid", uid);
        // Any stored value other than 1, such as 0, 2 or -1, is reported as 0, so callers only
        // ever see 0 or 1.
        b.putInt("realname_verified", verified == 1 ? 1 : 0);
        listener.onSuccess(b);
    }
}
