package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.alipay.security.mobile.module.a.a;

import java.util.HashMap;
import java.util.Map;

public final class i {

  private static String apdid = "";
  private static String hash = "";
  private static String timestamp = "";
  private static String tid = "";
  private static String utdid = "";
  // keyed by "apdidTokenCache" + app name
  private static Map tokenCache = new HashMap();

  /**
   * Returns "" when no entry exists for the app or when the cached value fails a.b.
   */
  public static synchronized String a(String targetAppName){
    String key = "apdidTokenCache" + targetAppName  ;
    String token = "";
    if(tokenCache.containsKey(key)){
      token = (String) tokenCache.get(key);
      if(a.b(token)){
        return token;
      }
    }
    return "";
  }

  public static synchronized void a() {
    new StringBuilder("apdid = ").append(apdid);
    new StringBuilder("hash = ").append(hash);
    new StringBuilder("timestamp = ").append(timestamp);
    new StringBuilder("tid = ").append(tid);
    new StringBuilder("utdid = ").append(utdid);

    for (Object key : tokenCache.keySet()) {
      String str = (String) key;
      new StringBuilder().append(str).append(" = ").append((String) tokenCache.get(str));
    }
  }

  /**
   * Basic info sets only apdid, hash and timestamp. tid and utdid are left as they were.
   */
  public static synchronized void a(b basicTokenInfo) {
    if (basicTokenInfo != null) {
      apdid = basicTokenInfo.a();
      hash = basicTokenInfo.b();
      timestamp = basicTokenInfo.c();
    }
  }

  public static synchronized void a(c fullTokenInfo) {
    if (fullTokenInfo != null) {
      apdid = fullTokenInfo.a();
      hash = fullTokenInfo.b();
      tid = fullTokenInfo.d();
      utdid = fullTokenInfo.e();
      timestamp = fullTokenInfo.c();
    }
  }

  /**
   * The key gets the same "apdidTokenCache" prefix that a(String) adds when it looks a value up.
   */
  public static synchronized void a(String key, String value) {
    key = "apdidTokenCache" + key;
    if(tokenCache.containsKey(key)){
      tokenCache.remove(key);
    }
    tokenCache.put(key, value);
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
    return apdid;
  }

  public static void b(String apdid) {
    i.apdid = apdid;
  }

  public static synchronized String c() {
    return hash;
  }

  public static void c(String hash) {
    i.hash = hash;
  }

  public static synchronized String d() {
    return tid;
  }

  public static void d(String timestamp) {
    i.timestamp = timestamp;
  }

  public static synchronized String e() {
    return utdid;
  }

  public static void e(String tid) {
    i.tid = tid;
  }

  /**
   * Returns the timestamp, which d(String) writes.
   */
  public static synchronized String f() {
    return timestamp;
  }

  public static void f(String utdid) {
    i.utdid = utdid;
  }

  /**
   * The constructor order is apdid, hash, timestamp, tid, utdid, the same order that the full
   * update reads back through a(), b(), c(), d(), e().
   */
  public static synchronized c g() {
    return new c(apdid, hash, timestamp, tid, utdid);
  }

  public static synchronized void h() {
    tokenCache.clear();
    apdid = "";
    hash = "";
    tid = "";
    utdid = "";
    timestamp = "";
  }
}
