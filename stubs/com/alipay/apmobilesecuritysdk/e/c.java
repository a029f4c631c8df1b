// Stand-in for a piece of the Alipay security module (written from the calls in com.alipay.apmobilesecuritysdk).
package com.alipay.apmobilesecuritysdk.e;

/** Full token info: apdid, hash, timestamp, tid and utdid, read back in that order by a() to e(). */
public final class c {
  private final String apdid;
  private final String hash;
  private final String timestamp;
  private final String tid;
  private final String utdid;

  public c(String apdid, String hash, String timestamp, String tid, String utdid) {
    this.apdid = apdid;
    this.hash = hash;
    this.timestamp = timestamp;
    this.tid = tid;
    this.utdid = utdid;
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

  public String d() {
    return tid;
  }

  public String e() {
    return utdid;
  }
}
