/*
 * Full report record: the constructor copies the SDK version, both buvids and env from PreDefined,
 * and each report clones it and then sets its own action_name. The field names become the request
 * keys through CommonTools.params2BodyMap.
 */
package com.android.data.sdk.domain.model;

import com.android.data.sdk.PreDefined;
import com.android.data.sdk.constant.DefaultFlag;

import java.util.UUID;

/**
 * 上报数据: 游戏参数、设备信息以及 SDK 自身的信息
 */
public class DataUpModel extends DataParamsModel implements Cloneable {
    private String action_name;
    private String channel_id;
    /**
     * 2 when the channel id came from the manifest meta-data.
     */
    private int sdk_log_type = DefaultFlag.defaultValue;
    private String login_uuid;
    private String sdk_ver;
    private String cur_buvid;
    private String old_buvid;
    private int env;

    public DataUpModel(PreDefined preDefined) {
        this.sdk_ver = preDefined.getSdkVersion();
        this.cur_buvid = preDefined.getCurBuvid();
        this.old_buvid = preDefined.getOldBuvid();
        this.env = preDefined.getEnv();
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setSdk_log_type(int sdk_log_type) {
        this.sdk_log_type = sdk_log_type;
    }

    public String getLogin_uuid() {
        return login_uuid;
    }

    /**
     * 每次登录生成新的 uuid
     */
    public void newLogin_uuid() {
        // A random UUID without dashes gives 32 hex characters.
        this.login_uuid = UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public DataUpModel clone() {
        try {
            // Object.clone is shallow: the String fields are shared, but each setter on the copy
            // replaces only the copy's field.
            return (DataUpModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
