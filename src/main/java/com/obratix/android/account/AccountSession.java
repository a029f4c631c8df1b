package com.obratix.android.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

import java.util.regex.Pattern;

/**
 * Login state of the stored user and tourist, logging them out, the network state, and the
 * format checks of user names and passwords. Expiry times are epoch milliseconds.
 */
public class AccountSession {
    /** The stored token is valid. */
    private static final int STATUS_VALID = 1001;
    /** No token is stored. */
    private static final int STATUS_NO_TOKEN = 1002;
    /** The stored token has expired. */
    private static final int STATUS_EXPIRED = 1003;

    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{3,16}$");
    private static final Pattern QQ = Pattern.compile("^\\d{9,11}$");
    private static final Pattern PHONE = Pattern.compile("^(\\+?86-?)?1[3-9]\\d-?\\d{4}-?\\d{4}$");

    public static boolean checkIsLogined(Context context) {
        return checkLoginedStatus(context) == STATUS_VALID;
    }

    /** The tourist counts as logged in while it is the one marked logged in and its token is valid. */
    public static boolean checkIsTouristLogined(Context context) {
        return new TouristModel(context).load().is_login && checkTouristLoginedStatus(context) == STATUS_VALID;
    }

    public static int checkLoginedStatus(Context context) {
        UserParcelable user = new UserModel(context).load();
        return tokenStatus(user.access_token, user.expire_in);
    }

    public static int checkTouristLoginedStatus(Context context) {
        TouristUserParceable tourist = new TouristModel(context).load();
        return tokenStatus(tourist.access_token, tourist.expire_in);
    }

    private static int tokenStatus(String token, long expireIn) {
        if (TextUtils.isEmpty(token)) {
            return STATUS_NO_TOKEN;
        }
        if (expireIn <= System.currentTimeMillis()) {
            return STATUS_EXPIRED;
        }
        return STATUS_VALID;
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Drops the stored user's tokens; the name and the remembered password stay. */
    public static void loginoutUser(Context context) {
        UserModel model = new UserModel(context);
        UserParcelable user = model.load();
        user.access_token = null;
        user.refresh_token = null;
        user.expire_in = 0L;
        user.long_expire_in = 0L;
        model.save(user);
    }

    /** Marks the tourist logged out; its tokens stay, as they are the guest account's only key. */
    public static void loginoutTourist(Context context) {
        TouristModel model = new TouristModel(context);
        TouristUserParceable tourist = model.load();
        tourist.is_login = false;
        model.save(tourist);
    }

    /** Logs out both the user and the tourist. */
    public static void loginout(Context context) {
        loginoutUser(context);
        loginoutTourist(context);
    }

    /** 6 to 16 characters without white space. */
    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** 3 to 16 letters, digits, Chinese characters, '_' or '-'. */
    public static boolean checkAccount4Bili(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /** 9 to 11 digits only (a QQ number). */
    public static boolean checkAccountQQ(String account) {
        return account != null && QQ.matcher(account).matches();
    }

    /** A mobile phone number, optionally with +86 and dashes. */
    public static boolean checkPhone(String account) {
        return account != null && PHONE.matcher(account).matches();
    }
}
