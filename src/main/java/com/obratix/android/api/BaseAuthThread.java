package com.obratix.android.api;

import android.content.Context;

import com.obratix.android.ObraTix;
import com.obratix.android.account.AccountStorage;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;

/**
 * Background re-login of a stored session after an offline start. Subclasses loop while running;
 * cancel stops them.
 */
public abstract class BaseAuthThread extends Thread {
    Context context;
    UserParcelable user;
    String userId;
    volatile boolean running = true;
    CollectApi collectApi;
    AccountStorage session = new AccountStorage();

    BaseAuthThread(Context context, UserParcelable user) {
        super();
        this.context = context;
        this.user = user;
        this.userId = String.valueOf(user.uid);
    }

    BaseAuthThread(Context context, TouristUserParceable tourist) {
        super();
        this.context = context;
        this.userId = String.valueOf(tourist.uid);
    }

    /**
     * Copies the uid, tokens, expiries and profile of a login answer into user.
     */
    void applyLoginAuth(UserParcelable user, ObraTixAuth auth) {
        AccountStorage.applyAuth(user, auth);
    }

    /**
     * Copies the tokens and expiries of a renewed session into user.
     */
    void applyTokenAuth(UserParcelable user, ObraTixAuth auth) {
        user.access_token = auth.mAccessKey;
        user.refresh_token = auth.mAccessKey;
        user.expire_in = Long.parseLong(auth.mExpires);
        user.long_expire_in = Long.parseLong(auth.mLongExpires);
    }

    /**
     * Tells the game that the stored session is no longer valid.
     */
    void notifyLogout() {
        ObraTix sdk = ObraTix.getInstance();
        if (sdk != null && sdk.mAccountCallBack != null) {
            sdk.mAccountCallBack.onAccountInvalid();
        }
    }

    public void cancel() {
        this.running = false;
        this.interrupt();
    }
}
