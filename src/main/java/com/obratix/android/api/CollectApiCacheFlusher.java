/*
 * Every ten minutes, re-sends report parameter maps held in the "collectApi_params_cache"
 * preference. It deserializes the stored list, overwrites the preference with an empty serialized
 * list, then passes each map to report on a new CollectApi. The loop never exits and depends on
 * CollectApiManager.appContext having been set.
 */
package com.obratix.android.api;

import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ObjectSerializer;
import com.obratix.android.utils.PreferenceCache;

import java.util.LinkedList;
import java.util.Map;

final class CollectApiCacheFlusher implements Runnable {
    @Override
    public void run() {
        while (true) {
            LinkedList<Map<String, String>> cacheList;
            String serialized_cache;
            Map<String, String> map;

            try {
                // 600000 ms is ten minutes; an interrupt is only logged and the flush still runs.
                Thread.sleep(600000L);
            } catch (InterruptedException e) {
                LogUtils.printExceptionStackTrace(e);
            }

            cacheList = (LinkedList<Map<String, String>>) ObjectSerializer.deserialize(PreferenceCache.getString(CollectApiManager.appContext, "collectApi_params_cache"));
            // A null or empty list means nothing is sent this cycle.
            if (cacheList != null && cacheList.size() >= 1) {
                //清空缓存
                serialized_cache = ObjectSerializer.serialize(new LinkedList<Map<String, String>>());
                PreferenceCache.putString(CollectApiManager.appContext, "collectApi_params_cache", serialized_cache);

                for (int i = 0; i < cacheList.size(); i++) {
                    map = cacheList.get(i);
                    //重新上报缓存的参数
                    CollectApi api = new CollectApi(CollectApiManager.appContext);
                    api.report(CollectApiManager.appContext, map);
                }

            }
        }
    }
}
