package com.obratix.android.model;

import java.io.Serializable;

/**
 * The stored tourist (guest) user: tokens with their expiry times, profile, last login time
 * (ms) and whether the tourist is the one logged in. Serializable so that the store can keep it.
 */
public class TouristUserParceable implements Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public String access_token;
    public String refresh_token;
    public String nickname;
    public String avatar;
    public String s_avatar;
    public long expire_in;
    public long long_expire_in;
    public int realname_verified;
    public long last_login_time;
    public boolean is_login;
}
