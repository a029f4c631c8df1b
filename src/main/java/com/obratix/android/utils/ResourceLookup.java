package com.obratix.android.utils;

import android.content.Context;

/**
 * Looks up a view id by its name in the host application's resources.
 */
public class ResourceLookup {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
