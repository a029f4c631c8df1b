package com.android.data.sdk.domain.model;

/**
 * 游戏传入的数据上报参数. The field names are the form keys of the data requests.
 */
public class DataParamsModel extends DeviceInfoModel {
    private String merchant_id;
    private String app_id;
    private String server_id;
    private String uid;
    /**
     * Signing key only: TimeConfigApi takes it out before a request is sent.
     */
    private String appkey;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
