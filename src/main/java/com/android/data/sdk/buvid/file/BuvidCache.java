package com.android.data.sdk.buvid.file;

/**
 * buvid 环境信息: 主环境与第二环境的 buvid
 */
public class BuvidCache {
    public String primaryEnv = "";
    public String secondaryEnv = "";
}
