package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.alipay.security.mobile.module.a.a;

import java.util.HashMap;
import java.util.Map;

public final class i {

  // apdid
  private static String a_3 = "";
  // hash
  private static String b = "";
  // timestamp
  private static String c = "";
  // tid
  private static String d = "";
  // utdid
  private static String e = "";
  // cached tokens, keyed by "apdidTokenCache" + app name
  private static Map f = new HashMap();

  /**
   * Returns "" when no entry exists for the app or when the cached value fails a.b.
   */
  public static synchronized String a(String targetAppName){
    String key = "apdidTokenCache" + targetAppName  ;
    String token = "";
    if(f.containsKey(key)){
      token = (String) f.get(key);
      if(a.b(token)){
        return token;
      }
    }
    return "";
  }

  public static synchronized void a() {
    new StringBuilder("apdid = ").append(a_3);
    new StringBuilder("hash = ").append(b);
    new StringBuilder("timestamp = ").append(c);
    new StringBuilder("tid = ").append(d);
    new StringBuilder("utdid = ").append(e);

    for (Object key : f.keySet()) {
      String str = (String) key;
      new StringBuilder().append(str).append(" = ").append((String) f.get(str));
    }
  }

  /**
   * Basic info sets only a_3, b and c. The values in d and e are left as they were.
   */
  public static synchronized void a(b basicTokenInfo) {
    if (basicTokenInfo != null) {
      a_3 = basicTokenInfo.a() ;
      b = basicTokenInfo.b();
      c = basicTokenInfo.c();
    }
  }

  public static synchronized void a(c fullTokenInfo) {
    if (fullTokenInfo != null) {
      a_3 = fullTokenInfo.a() ;
      b = fullTokenInfo.b();
      d = fullTokenInfo.d() ;
      e = fullTokenInfo.e();
      c = fullTokenInfo.c();
    }
  }

  /**
   * The key gets the same "apdidTokenCache" prefix that a(String) adds when it looks a value up.
   */
  public static synchronized void a(String key, String value) {
    key = "apdidTokenCache" + key;
    if(f.containsKey(key)){
      f.remove(key);
    }
    f.put(key, value);
  }




  /**
   * if now time diff < timeValidity ,then return true
   * @param context
   * @param targetAppName
   * @return
   */
  public static synchronized boolean a(Context context ,  String targetAppName) {
    // Default validity is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms. A negative configured
    // value, or any failure reading it, keeps this default.
    long timeValidity = 24 * 60 * 60 * 1000l; // the timeValidity is : one day
    try {
      long timeValidityPara = h.a(context);
      if (timeValidityPara >= 0) {
        timeValidity = timeValidityPara;
      }
    }
    catch (Throwable exception) {
    }

    try {
      long currentTime = System.currentTimeMillis();
      long diffTime = currentTime - h.h(context,targetAppName);
      new StringBuilder("TokenStorage::isTokenValid time   diff  = ").append(diffTime);
      // The absolute difference is used, so a stored time ahead of the clock also counts. A stored
      // time 1,000 ms in the future gives diff -1,000, which is valid.
      long absDiff = Math.abs(diffTime);
      if (absDiff < timeValidity) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (Throwable exception) {
      // Any failure reading the stored time makes the token count as invalid.
      com.alipay.apmobilesecuritysdk.c.a.a(exception);
      return false;
    }
  }

  public static synchronized String b() {
    return a_3;
  }

  public static void b(String apdid) {
    i.a_3 = apdid;
  }

  public static synchronized String c() {
    return b;
  }

  public static void c(String hash) {
    i.b = hash;
  }

  public static synchronized String d() {
    return d;
  }

  public static void d(String timestamp) {
    i.c = timestamp;
  }

  public static synchronized String e() {
    return e;
  }

  public static void e(String tid) {
    i.d = tid;
  }

  /**
   * Returns field c, which d(String) writes.
   */
  public static synchronized String f() {
    return c;
  }

  public static void f(String utdid) {
    i.e = utdid;
  }

  /**
   * The constructor order is a_3, b, c, d, e, the same order that the full update reads back
   * through a(), b(), c(), d(), e().
   */
  public static synchronized c g() {
    c tokenInfo = new c(a_3, b, c, d, e);
    return tokenInfo;
  }

  public static synchronized void h() {
    f.clear();
    a_3 = "";
    b = "";
    d = "";
    e = "";
    c = "";
  }
}
