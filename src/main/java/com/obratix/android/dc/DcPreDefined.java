/*
 * Supplies the data SDK's PreDefined with this app's settings. The fixed values come from
 * DcConstants, and the two identifiers come from BuvidPrefs, read through the activity given at
 * construction.
 */
package com.obratix.android.dc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.telephony.TelephonyManager;

import com.android.data.sdk.PreDefined;
import com.obratix.android.buvid.BuvidPrefs;

import org.json.JSONObject;

final class DcPreDefined extends PreDefined {

    private Activity activity;

    /**
     * dataCollect is not used. The activity is kept only as the Context for reading preferences.
     */
    DcPreDefined(DataCollect dataCollect, Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void getDeviceInfoWithPermission(TelephonyManager telephonyManager, JSONObject jsonObject) {

    }

    @Override
    public Class getActivity1Class() {

        return DcConstants.activity1Class;
    }

    @Override
    public String getSdkVersion() {
        return DcConstants.sdkVersion;
    }

    @Override
    public int getEnv() {
        return DcConstants.env;
    }

    @Override
    public String getOldBuvid() {
        // getBuvid returns null when no valid pair is stored. The NullPointerException that
        // follows is caught, so the method returns "".
        String buvid = "";
        try{
            buvid = BuvidPrefs.getBuvid(activity).oldBuvid;
        }catch (Throwable ignored){

        }
        return buvid;
    }

    @Override
    public String getCurBuvid() {
        String buvid = "";
        try{
            // Same fallback as getOldBuvid: returns "" when nothing valid is stored.
            buvid = BuvidPrefs.getBuvid(activity).curBuvid;
        }catch (Throwable ignored){

        }
        return buvid;
    }

    @Override
    public String[] getDefaultHttpList() {
        return DcConstants.defaultHttpList;
    }

    @Override
    public String[] getDefaultHttpsList() {
        return DcConstants.defaultHttpsList;
    }

    @Override
    public String getCDNUrl() {
        // Like the host lists, cdnUrl is fixed when DcConstants loads, so a later change to the
        // server setting is not seen here.
        return DcConstants.cdnUrl;
    }

    @Override
    public Class getServiceClass() {
        return DcConstants.serviceClass;
    }

    @Override
    public long getIntervalTime() {
        return DcConstants.intervalTime;
    }

    @Override
    public long getMinimumIntervalTime() {
        return DcConstants.minimumIntervalTime;
    }
}
