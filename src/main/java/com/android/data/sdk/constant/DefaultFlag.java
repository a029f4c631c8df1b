/*
 * Holds a mutable static integer flag whose starting value is 1.
 */
package com.android.data.sdk.constant;

public final class DefaultFlag {

    public static int defaultValue = 1;
}
