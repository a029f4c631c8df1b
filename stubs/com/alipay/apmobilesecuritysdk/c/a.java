// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.c;

import android.util.Log;

/** Records failures of the security module in the log. */
public final class a {
  public static void a(Throwable throwable) {
    Log.w("APSecuritySDK", "failure in the security module", throwable);
  }
}
