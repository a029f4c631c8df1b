/*
 * Builds a new parameter map on each call from the package name, a context-derived value from
 * module code, two fixed SDK strings, and the appchannel entry of the given map.
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class a {
  public static synchronized Map a(Context context, Map paramsMap) {
    String appChannel = com.alipay.security.mobile.module.a.a.a(paramsMap, "appchannel", "");
    Map rpcParams = new HashMap();
    rpcParams.put("AA1", context.getPackageName());
    rpcParams.put("AA2",
          com.alipay.security.mobile.module.b.a.a().a(context));
    rpcParams.put("AA3", "APPSecuritySDK-ALIPAY");
    rpcParams.put("AA4", "3.2.2-20180403");
    rpcParams.put("AA6", appChannel);
    return rpcParams;
  }
}
