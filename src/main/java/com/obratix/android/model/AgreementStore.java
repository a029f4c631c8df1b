/*
 * Keeps one boolean per uid string in the private preferences file "obratix_agreement".
 */
package com.obratix.android.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether each user (by uid) has agreed to the licence.
 */
public class AgreementStore {
    private static final String PREFS_NAME = "obratix_agreement";

    private final SharedPreferences prefs;

    public AgreementStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String uid) {
        // Tells "never asked" from "refused", since isAgreed gives false for both an unknown uid
        // and a stored refusal.
        return prefs.contains(uid);
    }

    public void put(String uid, boolean agreed) {
        // commit writes synchronously before returning.
        prefs.edit().putBoolean(uid, agreed).commit();
    }

    public boolean isAgreed(String uid) {
        return prefs.getBoolean(uid, false);
    }
}
