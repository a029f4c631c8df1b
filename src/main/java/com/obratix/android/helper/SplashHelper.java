package com.obratix.android.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

/**
 * The short welcome notice shown after a login. Both calls may come from any thread.
 */
public class SplashHelper {
    private static Toast splash;

    /**
     * Shows "欢迎回来" with the name in extras ("username"), else that of the stored user.
     */
    public static void showSplash(final Activity activity, final Bundle extras) {
        String name = extras.getString("username");
        if (TextUtils.isEmpty(name)) {
            UserParcelable user = new UserModel(activity).load();
            name = !TextUtils.isEmpty(user.nickname) ? user.nickname : user.username;
        }
        final String text = TextUtils.isEmpty(name) ? "欢迎回来" : "欢迎回来，" + name;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (SplashHelper.class) {
                    if (splash != null) {
                        splash.cancel();
                    }
                    splash = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    splash.show();
                }
            }
        });
    }

    /**
     * Takes the notice away if it still shows.
     */
    public static void hide(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (SplashHelper.class) {
                    if (splash != null) {
                        splash.cancel();
                        splash = null;
                    }
                }
            }
        });
    }
}
