package com.obratix.android;

import android.app.Activity;

import com.obratix.android.dynamic.IConstant;

/**
 * Holds the SDK build constants. init runs once from the ObraTix constructor, before
 * sdkConstant is read.
 */
public class AuthRepository {
    public static IConstant sdkConstant;

    public static void init(Activity activity) {
        if (sdkConstant == null) {
            sdkConstant = new SdkConstant();
        }
    }

    /**
     * Name and versions of this SDK build.
     */
    static final class SdkConstant implements IConstant {
        @Override
        public String getSDK_NAME() {
            return "obratix_game_sdk";
        }

        @Override
        public String getSDK_Version() {
            return "1.0.0";
        }

        @Override
        public boolean isBiliSDK() {
            return true;
        }

        @Override
        public String getVersion() {
            return "1";
        }
    }
}
