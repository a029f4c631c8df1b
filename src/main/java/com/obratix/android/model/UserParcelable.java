package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The stored account user: name and passwords, tokens with their expiry times, and profile.
 * Serializable so that the stores can keep it.
 */
public class UserParcelable implements Parcelable, Serializable {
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

    public static final Creator<UserParcelable> CREATOR = new Creator<UserParcelable>() {
        @Override
        public UserParcelable createFromParcel(Parcel in) {
            return new UserParcelable(in);
        }

        @Override
        public UserParcelable[] newArray(int size) {
            return new UserParcelable[size];
        }
    };

    public UserParcelable() {
    }

    protected UserParcelable(Parcel in) {
        uid = in.readInt();
        username = in.readString();
        password = in.readString();
        original_password = in.readString();
        access_token = in.readString();
        refresh_token = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        s_avatar = in.readString();
        expire_in = in.readLong();
        long_expire_in = in.readLong();
        realname_verified = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(original_password);
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(s_avatar);
        dest.writeLong(expire_in);
        dest.writeLong(long_expire_in);
        dest.writeInt(realname_verified);
    }
}
