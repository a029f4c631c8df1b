package com.obratix.android.utils;

/**
 * Attribute ids read by SwitchImg; set by ResourceIds.init from the attrs of res/values/attrs.xml.
 */
public final class g {

    public static final class b {
        /** switchShowImg: the bitmap drawn in the SHOW state. */
        public static int f;
        /** switchHideImg: the bitmap drawn in the HIDE state. */
        public static int g_2;
    }
}
