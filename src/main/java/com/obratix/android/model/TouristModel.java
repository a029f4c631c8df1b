package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obratix.android.utils.ObjectSerializer;

/**
 * The tourist (guest) user, kept in preferences so that it outlives the process.
 */
public class TouristModel {
    private static final String KEY_TOURIST = "tourist";

    private final SharedPreferences prefs;

    public TouristModel(Context context) {
        this.prefs = context.getSharedPreferences(UserModel.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored tourist; an empty one when none is stored. */
    public TouristUserParceable load() {
        Object stored = ObjectSerializer.deserialize(prefs.getString(KEY_TOURIST, null));
        if (stored instanceof TouristUserParceable) {
            return (TouristUserParceable) stored;
        }
        return new TouristUserParceable();
    }

    public void save(TouristUserParceable tourist) {
        prefs.edit().putString(KEY_TOURIST, ObjectSerializer.serialize(tourist)).commit();
    }
}
