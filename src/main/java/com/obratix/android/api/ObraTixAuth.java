package com.obratix.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.obratix.android.model.OrderModel;
import com.obratix.android.model.RsaInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;

/**
 * A login session as the account server gives it: uid, access key with its expiry times
 * (numeric text), profile, activation and real-name state, an optional coupon and the server's
 * RSA key.
 */
public class ObraTixAuth implements Parcelable {
    public String mMid;
    public String mAccessKey;
    public String mExpires;
    public String mLongExpires;
    public String mUName;
    public String mAvatar;
    public String mBig_Avatar;
    public boolean mActivate;
    public int realname_verified;
    public OrderModel mCoupon;
    public RsaInfo mRsa;
    /** 1 when the game must be downloaded as the paid build. */
    public int h5_paid_download;
    /** 1 when this build is signed as the paid build. */
    public int h5_paid_download_sameSign;

    public static final Creator<ObraTixAuth> CREATOR = new Creator<ObraTixAuth>() {
        @Override
        public ObraTixAuth createFromParcel(Parcel in) {
            return new ObraTixAuth(in);
        }

        @Override
        public ObraTixAuth[] newArray(int size) {
            return new ObraTixAuth[size];
        }
    };

    public ObraTixAuth() {
    }

    protected ObraTixAuth(Parcel in) {
        mMid = in.readString();
        mAccessKey = in.readString();
        mExpires = in.readString();
        mLongExpires = in.readString();
        mUName = in.readString();
        mAvatar = in.readString();
        mBig_Avatar = in.readString();
        mActivate = in.readByte() != 0;
        realname_verified = in.readInt();
        mCoupon = (OrderModel) in.readSerializable();
        mRsa = (RsaInfo) in.readSerializable();
        h5_paid_download = in.readInt();
        h5_paid_download_sameSign = in.readInt();
    }

    /**
     * The session of a stored user, for logging in from the cache. A stored user has been
     * activated already.
     */
    public static ObraTixAuth mergeMyUserinfoCache(UserParcelable user) {
        ObraTixAuth auth = new ObraTixAuth();
        auth.mMid = String.valueOf(user.uid);
        auth.mAccessKey = user.access_token;
        auth.mExpires = String.valueOf(user.expire_in);
        auth.mLongExpires = String.valueOf(user.long_expire_in);
        auth.mUName = user.nickname;
        auth.mAvatar = user.avatar;
        auth.mBig_Avatar = user.s_avatar;
        auth.realname_verified = user.realname_verified;
        auth.mActivate = true;
        return auth;
    }

    /** The session of the stored tourist, as mergeMyUserinfoCache. */
    public static ObraTixAuth mergeTouristUserinfoCacheWithUser(TouristUserParceable tourist) {
        ObraTixAuth auth = new ObraTixAuth();
        auth.mMid = String.valueOf(tourist.uid);
        auth.mAccessKey = tourist.access_token;
        auth.mExpires = String.valueOf(tourist.expire_in);
        auth.mLongExpires = String.valueOf(tourist.long_expire_in);
        auth.mUName = tourist.nickname;
        auth.mAvatar = tourist.avatar;
        auth.mBig_Avatar = tourist.s_avatar;
        auth.realname_verified = tourist.realname_verified;
        auth.mActivate = true;
        return auth;
    }

    /** Takes the profile of a "myinfo" answer; the tokens stay. */
    public void mergeMyInfo(ObraTixAuth myInfo) {
        if (myInfo.mMid != null) {
            this.mMid = myInfo.mMid;
        }
        if (myInfo.mUName != null) {
            this.mUName = myInfo.mUName;
        }
        if (myInfo.mAvatar != null) {
            this.mAvatar = myInfo.mAvatar;
        }
        if (myInfo.mBig_Avatar != null) {
            this.mBig_Avatar = myInfo.mBig_Avatar;
        }
        this.realname_verified = myInfo.realname_verified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMid);
        dest.writeString(mAccessKey);
        dest.writeString(mExpires);
        dest.writeString(mLongExpires);
        dest.writeString(mUName);
        dest.writeString(mAvatar);
        dest.writeString(mBig_Avatar);
        dest.writeByte((byte) (mActivate ? 1 : 0));
        dest.writeInt(realname_verified);
        dest.writeSerializable(mCoupon);
        dest.writeSerializable(mRsa);
        dest.writeInt(h5_paid_download);
        dest.writeInt(h5_paid_download_sameSign);
    }
}
