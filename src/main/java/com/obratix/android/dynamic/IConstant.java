package com.obratix.android.dynamic;

/**
 * Name and versions of the SDK build.
 */
public interface IConstant {
    String getSDK_NAME();

    String getSDK_Version();

    boolean isBiliSDK();

    String getVersion();
}
