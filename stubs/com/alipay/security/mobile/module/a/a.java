// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.security.mobile.module.a;

import java.util.Map;

public final class a {

  /**
   * A token is usable when it holds a non-blank value.
   */
  public static boolean b(String token) {
    return token != null && token.trim().length() > 0;
  }

  /**
   * The entry of the map under key as text, or dflt when the map or the entry is missing.
   */
  public static String a(Map map, String key, String dflt) {
    if (map == null) {
      return dflt;
    }
    Object value = map.get(key);
    if (value == null) {
      return dflt;
    }
    return String.valueOf(value);
  }
}
