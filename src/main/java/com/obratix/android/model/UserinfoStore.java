package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obratix.android.utils.ObjectSerializer;

/**
 * Keeps the UserinfoCache (every user that logged in here, by name) in preferences.
 */
public class UserinfoStore {
    private static final String KEY_CACHE = "userinfo_cache";

    private final SharedPreferences prefs;

    public UserinfoStore(Context context) {
        this.prefs = context.getSharedPreferences(UserModel.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored cache; an empty one when none is stored. */
    public UserinfoCache load() {
        Object stored = ObjectSerializer.deserialize(prefs.getString(KEY_CACHE, null));
        if (stored instanceof UserinfoCache) {
            return (UserinfoCache) stored;
        }
        return new UserinfoCache();
    }

    public void save(UserinfoCache cache) {
        prefs.edit().putString(KEY_CACHE, ObjectSerializer.serialize(cache)).commit();
    }
}
