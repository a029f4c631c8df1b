package com.obratix.android.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Tells whether the external account app is installed with its authorize screen, so that the
 * login screen can offer the one-tap login through it.
 */
public class QuickLoginChecker {

    public boolean check(Activity activity, CollectApi collectApi) {
        Intent intent = new Intent("tv.danmaku.bili.action.AUTHORIZE");
        intent.setComponent(new ComponentName("tv.danmaku.bili",
                "tv.danmaku.bili.activities.login.SSOActivity"));
        return activity.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
