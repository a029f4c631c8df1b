// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.e;

/** Full token info: apdid, hash, timestamp, tid and utdid, read back in that order by a() to e(). */
public final class c {
  private final String a;
  private final String b;
  private final String c;
  private final String d;
  private final String e;

  public c(String apdid, String hash, String timestamp, String tid, String utdid) {
    this.a = apdid;
    this.b = hash;
    this.c = timestamp;
    this.d = tid;
    this.e = utdid;
  }

  public String a() {
    return a;
  }

  public String b() {
    return b;
  }

  public String c() {
    return c;
  }

  public String d() {
    return d;
  }

  public String e() {
    return e;
  }
}
