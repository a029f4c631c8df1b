/*
 * Carries a payment order's fields as a Parcelable. writeToParcel writes every field in a fixed
 * sequence, and readFromParcel, called by the Parcel constructor, reads them back in that same
 * sequence. The fields are public and set directly; the no-argument constructor leaves them at
 * their defaults.
 */
package com.obratix.android.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRequest implements Parcelable {
    public String order_sign;

    public int uid;
    public String username;
    public String role;
    public String out_trade_no;
    public String channel_id;
    public String merchant_id;
    public String version;
    public int money;
    ///和游戏币对应
    public int game_money;
    public String token;

    ///游戏id
    public String game_id;
    ///区服ID
    public String zone_id;
    public long timestemp;
    /***商品的标题*/
    public String item_name;
    /**商品的描述*/
    public String item_desc;

    ///透传信息
    public String extension_info;

    /***
     * 签名
     * */
    public String sign;
    public String notify_url;

    public PayRequest() {
    }

    /**
     * Package-private, so rebuilding from a parcel can only be started from within this package.
     */
    PayRequest(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the format. Ints, strings and the long must appear in exactly the
        // order readFromParcel reads them. order_sign is declared first but written second to
        // last, so a new field has to be added at the same position in both methods.
        dest.writeInt(uid);
        dest.writeString(username);
        dest.writeString(role);
        dest.writeString(out_trade_no);
        dest.writeString(channel_id);
        dest.writeString(merchant_id);
        dest.writeString(version);
        dest.writeInt(money);
        dest.writeInt(game_money);
        dest.writeString(token);
        dest.writeString(game_id);
        dest.writeString(zone_id);
        dest.writeLong(timestemp);
        dest.writeString(item_name);
        dest.writeString(item_desc);
        dest.writeString(extension_info);
        dest.writeString(sign);
        dest.writeString(order_sign);
        dest.writeString(notify_url);
    }

    private void readFromParcel(Parcel source) {
        // Reads by position only. Any mismatch with writeToParcel shifts every later field, for
        // example reading a string where an int was written.
        uid = source.readInt();
        username = source.readString();
        role = source.readString();
        out_trade_no = source.readString();
        channel_id = source.readString();
        merchant_id = source.readString();
        version = source.readString();
        money = source.readInt();
        game_money = source.readInt();
        token = source.readString();
        game_id = source.readString();
        zone_id = source.readString();
        timestemp = source.readLong();
        item_name = source.readString();
        item_desc = source.readString();
        extension_info = source.readString();
        sign = source.readString();
        order_sign = source.readString();
        notify_url = source.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances. Here that field holds a
     * PayRequestCreator.
     */
    public static final Parcelable.Creator CREATOR = new PayRequestCreator();
}
