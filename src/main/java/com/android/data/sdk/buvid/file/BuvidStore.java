/*
 * Persists a device ID through BuvidPrefs, preferring one found in the shared environment file:
 * the secondary value first, then the primary. When both are empty it asks PrefsUtils for a saved
 * ID and, if that returns null, generates one through BuvidManager and saves it. init must run
 * before saveBuvid, because it loads EnvCache and sets the static context that every write uses.
 */
package com.android.data.sdk.buvid.file;

import android.content.Context;
import android.text.TextUtils;

import com.android.data.sdk.utils.PrefsUtils;
import com.obratix.android.buvid.BuvidPrefs;

/**
 * Buvid存储管理类
 */
public class BuvidStore {
    private static BuvidStore instance;
    private static Context context;

    private BuvidStore() {
    }

    public static BuvidStore getInstance() {
        // Creates the instance lazily under the class lock, so concurrent first calls share one
        // object.
        synchronized (BuvidStore.class) {
            if (instance == null) {
                instance = new BuvidStore();
            }
        }
        return instance;
    }

    public static void init(Context mContext) {
        EnvCache.ensureLoaded();
        context = mContext;
    }

    /**
     * 保存Buvid到存储
     */
    public final void saveBuvid() {
        //优先从配置中获取buvid
        String buvidStr = EnvCache.getSecondaryEnv();
        if (TextUtils.isEmpty(buvidStr)) {
            //若配置中第二环境未存在buvid，则去主环境中获取
            buvidStr = EnvCache.getPrimaryEnv();
        }
        if (!TextUtils.isEmpty(buvidStr)) {
            BuvidPrefs.updateBuvid(context, buvidStr);
        } else {
            try {
                //如果拿不到buvid则自己按规则生成
                String buvid = PrefsUtils.loadBuvid(context);
                // A non-null saved ID, even an empty one, ends the method here without any write.
                if (buvid == null) {
                    buvid = BuvidManager.getInstance().getBuvid(context);
                    if (!TextUtils.isEmpty(buvid)) {
                        BuvidPrefs.updateBuvid(context, buvid);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
