/*
 * A worker thread that answers the login-state query from the stored session. It always reports
 * result 1 through listener.onSuccess and never reports failure.
 */
package com.obratix.android;

import android.os.Bundle;

import com.obratix.android.account.AccountSession;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

/**
 * Answers from the stored session only: "logined" tells whether an account or a tourist holds a
 * valid token, "tourist" which of the two.
 */
class LoginStateThread extends Thread {
    final ObraTix sdk;
    final CallbackListener listener;

    LoginStateThread(ObraTix sdk, CallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bundle b = new Bundle();
        b.putInt("result", 1);
        // The account session is checked first, so it wins when a tourist session is also valid.
        if (AccountSession.checkIsLogined(sdk.activity)) {
            UserParcelable user = new UserModel(sdk.activity).load();
            b.putBoolean("logined", true);
            b.putBoolean("tourist", false);
            // The uid goes into the Bundle as a string whatever its stored type.
            b.putString("uid", String.valueOf(user.uid));
        } else if (AccountSession.checkIsTouristLogined(sdk.activity)) {
            TouristUserParceable tourist = new TouristModel(sdk.activity).load();
            b.putBoolean("logined", true);
            b.putBoolean("tourist", true);
            b.putString("uid", String.valueOf(tourist.uid));
        } else {
            // When neither session is valid, no uid is put in the Bundle.
            b.putBoolean("logined", false);
            b.putBoolean("tourist", false);
        }
        // Runs on this thread, not on the main thread, so a listener that touches views must
        // switch threads itself.
        listener.onSuccess(b);
    }
}
