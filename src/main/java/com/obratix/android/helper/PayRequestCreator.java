/*
 * Rebuilds a PayRequest from a parcel through PayRequest's parcel constructor, and makes
 * PayRequest arrays of the asked size.
 */
package com.obratix.android.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of PayRequest.
 */
class PayRequestCreator implements Parcelable.Creator<PayRequest> {
    @Override
    public PayRequest createFromParcel(Parcel source) {
        return new PayRequest(source);
    }

    @Override
    public PayRequest[] newArray(int size) {
        return new PayRequest[size];
    }
}
