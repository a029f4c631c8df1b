// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.e;

/** Basic token info: apdid, hash and timestamp. */
public final class b {
  private final String a;
  private final String b;
  private final String c;

  public b(String apdid, String hash, String timestamp) {
    this.a = apdid;
    this.b = hash;
    this.c = timestamp;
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
}
