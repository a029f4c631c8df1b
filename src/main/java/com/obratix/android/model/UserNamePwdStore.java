package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obratix.android.utils.ObjectSerializer;

/**
 * Keeps the remembered user names and passwords (UNamePwdMap) in preferences.
 */
public class UserNamePwdStore {
    private static final String KEY_MAP = "uname_pwd";

    private final SharedPreferences prefs;

    public UserNamePwdStore(Context context) {
        this.prefs = context.getSharedPreferences(UserModel.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored map; an empty one when none is stored. */
    public UNamePwdMap load() {
        Object stored = ObjectSerializer.deserialize(prefs.getString(KEY_MAP, null));
        if (stored instanceof UNamePwdMap) {
            return (UNamePwdMap) stored;
        }
        return new UNamePwdMap();
    }

    public void save(UNamePwdMap map) {
        prefs.edit().putString(KEY_MAP, ObjectSerializer.serialize(map)).commit();
    }
}
