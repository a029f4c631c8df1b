// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.security.mobile.module.b;

import android.content.Context;
import android.provider.Settings;

/**
 * Device values of the module. a(Context) gives the device's Android id ("" when it has none).
 */
public final class a {
  private static final a INSTANCE = new a();

  public static a a() {
    return INSTANCE;
  }

  public String a(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
    return androidId == null ? "" : androidId;
  }
}
