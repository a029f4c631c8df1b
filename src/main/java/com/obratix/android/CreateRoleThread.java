package com.obratix.android;

import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Binds the role to the account and reports it. An account login takes precedence over a tourist
 * login. With neither, nothing is sent.
 */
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
            // Both checks run first, so a tourist flag is ignored whenever an account is logged
            // in.
            boolean touristLogined = AuthRepository.AccountSession.checkIsTouristLogined(sdk.activity);
            boolean logined = AuthRepository.AccountSession.checkIsLogined(sdk.activity);
            if (logined) {
                AuthRepository.AccountApi.bindAccount(sdk.activity, serverName, roleId);
                UserParcelable us = new UserModel(sdk.activity).toParcelable();
                new CollectApi(sdk.activity, us.uid + "").report(serverName, roleId);
            } else {
                if (touristLogined) {
                    AuthRepository.AccountApi.bindAccount(sdk.activity, serverName, roleId);
                    TouristUserParceable us = new TouristModel(sdk.activity).toParceable();
                    new CollectApi(sdk.activity, us.uid + "").report(serverName, roleId);
                }
            }
        } catch (ObraTixExceptionCode e) {
            LogUtils.printExceptionStackTrace(e);
        } catch (HttpException e) {
            LogUtils.printExceptionStackTrace(e);
        } catch (IOException e) {
            LogUtils.printExceptionStackTrace(e);
        }


    }

}
