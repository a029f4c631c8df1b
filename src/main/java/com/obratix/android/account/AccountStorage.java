package com.obratix.android.account;

import android.content.Context;
import android.text.TextUtils;

import com.obratix.android.ObraTix;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.model.UserinfoStore;

import java.util.Map;

/**
 * Keeps the logged-in user and its tokens: the current user in UserModel, and every user that
 * logged in here, by name, in the UserinfoStore cache. Works on the SDK's activity.
 */
public class AccountStorage {

    private static Context context() {
        return ObraTix.getInstance().getContext();
    }

    /** Stores the session of a login by name and password. */
    public static void save(ObraTixAuth auth, String name, String pwd) {
        Context context = context();
        UserParcelable user = new UserModel(context).load();
        int uid = parseInt(auth.mMid, user.uid);
        if (user.uid != uid) {
            user = new UserParcelable();
            user.uid = uid;
        }
        if (!TextUtils.isEmpty(name)) {
            user.username = name;
        }
        if (!TextUtils.isEmpty(pwd)) {
            user.password = pwd;
        }
        applyAuth(user, auth);
        store(context, user, true);
    }

    /** Stores the user with the tokens and profile of its session. */
    public static void save(UserParcelable user, ObraTixAuth auth) {
        applyAuth(user, auth);
        store(context(), user, true);
    }

    /** Same as save(user, auth). */
    public static void saveUser(UserParcelable user, ObraTixAuth auth) {
        save(user, auth);
    }

    /** Stores the changed user. */
    public static void updateUser(UserParcelable user) {
        store(context(), user, true);
    }

    /**
     * Stores the user with its renewed session; the current user is replaced only while it is
     * still this user.
     */
    public static void updateUser(UserParcelable user, ObraTixAuth auth) {
        applyAuth(user, auth);
        Context context = context();
        store(context, user, new UserModel(context).load().uid == user.uid);
    }

    /** Drops the tokens of the user with this uid. */
    public static void invalidateUserByUid(String uid, UserParcelable user) {
        Context context = context();
        clearTokens(user);
        UserModel model = new UserModel(context);
        UserParcelable current = model.load();
        if (String.valueOf(current.uid).equals(uid)) {
            clearTokens(current);
            model.save(current);
        }
        UserinfoStore store = new UserinfoStore(context);
        UserinfoCache cache = store.load();
        for (Map.Entry<String, UserParcelable> entry : cache.mUserinfoList.entrySet()) {
            if (String.valueOf(entry.getValue().uid).equals(uid)) {
                clearTokens(entry.getValue());
            }
        }
        store.save(cache);
    }

    /** Drops the tokens of the user with this name. */
    public static void invalidateUserByName(String name, UserParcelable user) {
        Context context = context();
        clearTokens(user);
        UserModel model = new UserModel(context);
        UserParcelable current = model.load();
        if (name != null && name.equals(current.username)) {
            clearTokens(current);
            model.save(current);
        }
        UserinfoStore store = new UserinfoStore(context);
        UserinfoCache cache = store.load();
        UserParcelable cached = cache.mUserinfoList.get(name);
        if (cached != null) {
            clearTokens(cached);
            store.save(cache);
        }
    }

    /** Ends the stored sessions of the user and the tourist. */
    public static void clear() {
        AccountSession.loginout(context());
    }

    private static void store(Context context, UserParcelable user, boolean asCurrent) {
        if (!TextUtils.isEmpty(user.password)) {
            user.original_password = user.password;
        }
        if (asCurrent) {
            new UserModel(context).save(user);
        }
        if (!TextUtils.isEmpty(user.username)) {
            UserinfoStore store = new UserinfoStore(context);
            UserinfoCache cache = store.load();
            cache.mUserinfoList.put(user.username, user);
            store.save(cache);
        }
    }

    /** Copies the uid, tokens, expiries and profile of a session into user. */
    public static void applyAuth(UserParcelable user, ObraTixAuth auth) {
        if (auth == null) {
            return;
        }
        user.uid = parseInt(auth.mMid, user.uid);
        if (!TextUtils.isEmpty(auth.mAccessKey)) {
            user.access_token = auth.mAccessKey;
            user.refresh_token = auth.mAccessKey;
        }
        user.expire_in = parseLong(auth.mExpires, user.expire_in);
        user.long_expire_in = parseLong(auth.mLongExpires, user.long_expire_in);
        if (auth.mUName != null) {
            user.nickname = auth.mUName;
        }
        if (auth.mAvatar != null) {
            user.avatar = auth.mAvatar;
        }
        if (auth.mBig_Avatar != null) {
            user.s_avatar = auth.mBig_Avatar;
        }
        user.realname_verified = auth.realname_verified;
    }

    private static void clearTokens(UserParcelable user) {
        if (user != null) {
            user.access_token = null;
            user.refresh_token = null;
            user.expire_in = 0L;
            user.long_expire_in = 0L;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
