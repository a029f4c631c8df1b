package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The stored tourist (guest) user: tokens with their expiry times, profile, last login time
 * (ms) and whether the tourist is the one logged in. Serializable so that the store can keep it.
 */
public class TouristUserParceable implements Parcelable, Serializable {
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

    public static final Creator<TouristUserParceable> CREATOR = new Creator<TouristUserParceable>() {
        @Override
        public TouristUserParceable createFromParcel(Parcel in) {
            return new TouristUserParceable(in);
        }

        @Override
        public TouristUserParceable[] newArray(int size) {
            return new TouristUserParceable[size];
        }
    };

    public TouristUserParceable() {
    }

    protected TouristUserParceable(Parcel in) {
        uid = in.readInt();
        access_token = in.readString();
        refresh_token = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        s_avatar = in.readString();
        expire_in = in.readLong();
        long_expire_in = in.readLong();
        realname_verified = in.readInt();
        last_login_time = in.readLong();
        is_login = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(s_avatar);
        dest.writeLong(expire_in);
        dest.writeLong(long_expire_in);
        dest.writeInt(realname_verified);
        dest.writeLong(last_login_time);
        dest.writeByte((byte) (is_login ? 1 : 0));
    }
}
