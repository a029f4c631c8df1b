// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.e;

/** Basic token info: apdid, hash and timestamp. */
public final class b {
  private final String apdid;
  private final String hash;
  private final String timestamp;

  public b(String apdid, String hash, String timestamp) {
    this.apdid = apdid;
    this.hash = hash;
    this.timestamp = timestamp;
  }

  public String a() {
    return apdid;
  }

  public String b() {
    return hash;
  }

  public String c() {
    return timestamp;
  }
}
