// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Token settings kept in the SharedPreferences file PREFS, as text holding milliseconds: the token
 * validity under KEY_VALIDITY and, per app, the time its token was stored under KEY_TOKEN_TIME + app.
 */
public final class h {
  public static final String PREFS = "ap_security_token";
  public static final String KEY_VALIDITY = "token_validity";
  public static final String KEY_TOKEN_TIME = "token_time_";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  /** The configured validity in ms, or -1 when none is set. */
  public static long a(Context context) {
    String value = prefs(context).getString(KEY_VALIDITY, "");
    return value.length() == 0 ? -1 : Long.parseLong(value);
  }

  /** The time in ms the app's token was stored; a missing or malformed entry throws. */
  public static long h(Context context, String app) {
    return Long.parseLong(prefs(context).getString(KEY_TOKEN_TIME + app, ""));
  }
}
