package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obratix.android.utils.ObjectSerializer;

/**
 * The current account user, kept in preferences so that it outlives the process.
 */
public class UserModel {
    static final String PREFS_NAME = "obratix_account";
    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;

    public UserModel(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored user; an empty one when none is stored. */
    public UserParcelable load() {
        Object stored = ObjectSerializer.deserialize(prefs.getString(KEY_USER, null));
        if (stored instanceof UserParcelable) {
            return (UserParcelable) stored;
        }
        return new UserParcelable();
    }

    public void save(UserParcelable user) {
        prefs.edit().putString(KEY_USER, ObjectSerializer.serialize(user)).commit();
    }
}
