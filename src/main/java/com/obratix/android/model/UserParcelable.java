package com.obratix.android.model;

import java.io.Serializable;

/**
 * The stored account user: name and passwords, tokens with their expiry times, and profile.
 * Serializable so that the stores can keep it.
 */
public class UserParcelable implements Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public String username;
    public String password;
    public String original_password;
    public String access_token;
    public String refresh_token;
    public String nickname;
    public String avatar;
    public String s_avatar;
    public long expire_in;
    public long long_expire_in;
    public int realname_verified;
}
