/*
 * Abstract SDK configuration. Subclasses must supply the service and activity classes, URLs,
 * environment, SDK version, interval times and buvid values. Timeouts and thread pool settings
 * default to constants, and a subclass may override them.
 */
package com.android.data.sdk;

import android.telephony.TelephonyManager;

import com.android.data.sdk.constant.ConstantTime;
import com.android.data.sdk.constant.DistributorConfig;
import com.android.data.sdk.constant.ThreadPoolConfig;
import com.android.data.sdk.constant.VersionInfo;

import org.json.JSONObject;

public abstract class PreDefined {

    /**
     * This is static, so it returns the same VERSION_CODE string no matter which subclass is in
     * use.
     */
    static String getVersionCode() {
        return String.valueOf(VersionInfo.VERSION_CODE);
    }

    abstract public Class getServiceClass();

    abstract public Class getActivity1Class();

    abstract public String getCDNUrl();

    /**
     * Because this is final, every subclass reports the distributor file name constant as its app
     * key.
     */
    protected final String getAppKey() {
        return DistributorConfig.distributorFileName;
    }

    abstract public int getEnv();

    abstract public String getSdkVersion();

    abstract public long getIntervalTime();

    abstract public String[] getDefaultHttpList();

    abstract public String[] getDefaultHttpsList();

    // SDK内部 连接超时时间
    public long getDefaultCommoConnTimeout() {
        // This and the timeout and pool getters below return plain constants, and a subclass can
        // override any one of them on its own.
        return ConstantTime.DEFAULT_COMMON_CONNECT_TIMEOUT;
    }

    // SDK内部 读取超时时间
    public long getDefaultCommoReadTimeout() {
        return ConstantTime.DEFAULT_COMMON_READ_TIMEOUT;
    }

    // SDK内部 host嗅探连接超时时间
    public long getDefaultSniffConnTimeout() {
        return ConstantTime.DEFAULT_SNIFF_CONNECT_TIMEOUT;
    }

    // SDK内部 host嗅探读取超时时间
    public long getDefaultSniffReadTimeout() {
        return ConstantTime.DEFAULT_SNIFF_READ_TIMEOUT;
    }

    // SDK内部 线程池核心线程数
    public int getCoreThreadPoolSize() {
        return ThreadPoolConfig.corePoolSize;
    }

    // SDK内部 线程池最大线程数
    public int getMaxThreadPoolSize() {
        return ThreadPoolConfig.maxPoolSize;
    }

    // SDK内部 线程池存活时间
    public long getKeepAliveTime() {
        return ConstantTime.DEFAULT_THREAD_POOL_KEEP_ALIVE_TIME;
    }

    abstract public long getMinimumIntervalTime();

    abstract public String getOldBuvid();

    abstract public String getCurBuvid();

    /**
     * Empty by default, so nothing is added to the object unless a subclass overrides this hook.
     */
    public void getDeviceInfoWithPermission(TelephonyManager telephonyManager, JSONObject object) {
    }
}
