package com.android.data.sdk.constant;

/**
 * Version code of the data SDK (version name 2.0.2).
 */
public final class VersionInfo {

    public static final int VERSION_CODE = 202;
}
