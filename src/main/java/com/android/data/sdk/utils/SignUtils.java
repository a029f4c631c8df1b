/*
 * Report signing that passes the data and key to MD5.sign and returns its result.
 */
package com.android.data.sdk.utils;

import com.selvevik.game.api.bili.utils.MD5;

/**
 * 数据上报签名
 */
public final class SignUtils {

    public static String sign(String data, String key) {
        return MD5.sign(data, key);
    }
}
