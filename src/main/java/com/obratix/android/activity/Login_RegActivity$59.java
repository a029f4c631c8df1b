/*
 * Handles the answer to an activation submit and completes the flow chosen by action. When the
 * answer carries an auth, only its mActivate flag is copied onto the activity's currentAuth, which
 * then completes a user login for 2001, a tourist login for 2002 or a tourist bind for 2003; other
 * actions and a null auth do nothing.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;

class Login_RegActivity$59 extends SimpleTaskCallBackListener {
    final Login_RegActivity activity;
    final int action;

    Login_RegActivity$59(Login_RegActivity activity, Context context, int action) {
        super(context);
        this.activity = activity;
        this.action = action;
    }

    @Override  // com.obratix.android.callbacklistener.SimpleTaskCallBackListener
    public void onSuccess(Bundle data) {
        ObraTixAuth auth = (ObraTixAuth)data.getParcelable("auth");
        if(auth != null) {
            this.activity.currentAuth.mActivate = auth.mActivate;
            if(this.action == 2001) {
                // For 2001 the success callback runs before the user and auth are saved.
                Login_RegActivity.onUserAuthSuccess(this.activity, this.activity.currentAuth, true);
                AccountStorage.save(this.activity.currentUser, this.activity.currentAuth);
            }
            else if(this.action == 2002) {
                Login_RegActivity.onTouristAuthSuccess(this.activity, this.activity.currentAuth);
            }
            else if(this.action == 2003) {
                Login_RegActivity.onTouristBindSuccess(this.activity, this.activity.currentTourist, this.activity.currentAuth);
            }
        }
    }
}
