/*
 * Handles role creation off the main thread. When a regular or tourist session exists, it binds
 * the role to the account, then reports the server name and role id tagged with the stored user's
 * uid. A regular login takes precedence over a tourist one, and with neither nothing is sent.
 * Failures are only logged, and the caller gets no result.
 */
package com.obratix.android;

import com.obratix.android.account.AccountSession;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class CreateRoleThread extends Thread {
    final String serverName;
    final String roleId;
    final ObraTix sdk;

    CreateRoleThread(ObraTix sdk, String serverName, String roleId) {
        super();
        this.sdk = sdk;
        this.serverName = serverName;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        try {
            // Both flags are read up front, but the tourist flag matters only when the regular
            // check is false.
            boolean touristLogined = AccountSession.checkIsTouristLogined(sdk.activity);
            boolean logined = AccountSession.checkIsLogined(sdk.activity);
            if (logined) {
                AccountApi.bindAccount(sdk.activity, serverName, roleId);
                // Here the uid comes from the regular user model; in the other branch it comes
                // from the tourist model.
                UserParcelable us = new UserModel(sdk.activity).load();
                new CollectApi(sdk.activity, us.uid + "").report(serverName, roleId);
            } else {
                if (touristLogined) {
                    AccountApi.bindAccount(sdk.activity, serverName, roleId);
                    TouristUserParceable us = new TouristModel(sdk.activity).load();
                    new CollectApi(sdk.activity, us.uid + "").report(serverName, roleId);
                }
            }
        } catch (ObraTixExceptionCode e) {
            // This call has no callback, so errors go no further than the log.
            LogUtils.printExceptionStackTrace(e);
        } catch (HttpException e) {
            LogUtils.printExceptionStackTrace(e);
        } catch (IOException e) {
            LogUtils.printExceptionStackTrace(e);
        }


    }

}
