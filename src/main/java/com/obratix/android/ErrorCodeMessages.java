package com.obratix.android;

/**
 * Texts of the SDK's own error codes, passed to the game in ObraTixError.
 */
public class ErrorCodeMessages {

    public static String getMessage(int code) {
        switch (code) {
            case 2001:
                return "服务器返回数据异常，请稍后重试";
            case 2002:
                return "网络未连接，请检查网络设置";
            case 6001:
                return "用户取消注册";
            case 6002:
                return "用户取消登录";
            case 7001:
                return "用户尚未登录";
            case 8001:
                return "尚未通知区服信息，无法下单";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
