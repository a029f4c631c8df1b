package com.obratix.android.utils;

/**
 * Attribute ids read by SwitchImg; set by ResourceIds.init from the attrs of res/values/attrs.xml.
 */
public final class AttrIds {

    public static final class attr {
        /** switchShowImg: the bitmap drawn in the SHOW state. */
        public static int switchShowImg;
        /** switchHideImg: the bitmap drawn in the HIDE state. */
        public static int switchHideImg;
    }
}
