package com.obratix.android.buvid;

/**
 * 保存的设备 id: 当前值与上一个值
 */
public class BuvidInfo {
    public String curBuvid;
    public String oldBuvid;
}
