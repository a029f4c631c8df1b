/*
 * Carries the captcha values between components as a Parcelable. writeToParcel writes type, token
 * and url, and the parcel constructor reads them back in that same order.
 */
package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Web-captcha configuration: the captcha's type, its token and the page that shows it.
 */
public class ConfigModel implements Parcelable {
    public int type;
    public String token;
    public String url;

    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };

    public ConfigModel() {
    }

    /**
     * The read order must match writeToParcel. Swapping either side puts values into the wrong
     * fields or misreads the int.
     */
    protected ConfigModel(Parcel in) {
        type = in.readInt();
        token = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // The value is 0 because no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(url);
    }
}
