package com.obratix.android;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Tells the server the zone of the role. The parameters follow the order of ObraTix.notifyZone's
 * call, zoneUrl before zoneName. zoneUrl is stored at once, so a pay right after notifyZone finds it.
 */
class ZoneNotifyThread extends Thread {
    final ObraTix sdk;
    final String roleId;
    final String zoneId;
    final String zoneUrl;
    final String zoneName;

    ZoneNotifyThread(ObraTix sdk, String roleId, String zoneId, String zoneUrl, String zoneName) {
        super();
        this.sdk = sdk;
        this.roleId = roleId;
        this.zoneId = zoneId;
        this.zoneUrl = zoneUrl;
        this.zoneName = zoneName;
        SdkConfig.zoneUrl = zoneUrl;
    }

    @Override
    public void run() {
        try {
            AccountApi.notifyZone(sdk.activity, roleId, zoneId, zoneName);
        } catch (ObraTixExceptionCode | HttpException | IOException e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }
}
