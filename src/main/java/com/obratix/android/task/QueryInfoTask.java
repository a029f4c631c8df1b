/*
 * Fetches the country/area list, throws on an empty one, and keeps a non-empty one in a field
 * until onPostExecute publishes it to the shared ServerRegistry.
 */
package com.obratix.android.task;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.model.GameChannelInfo;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.ServerRegistry;

import org.apache.http.HttpException;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Loads the country/area list into ServerRegistry (on the UI thread, before onSuccess); the
 * selection stays when the new list holds it, else it moves to the first entry.
 */
public class QueryInfoTask extends AccountTask {

    /**
     * Set only when call finishes without throwing; after a failure it stays null, so
     * onPostExecute leaves the registry untouched.
     */
    private LinkedHashMap<String, GameChannelInfo> countries;

    public QueryInfoTask(Context context, TaskCallBackListener listener, Bundle args) {
        super(context, listener, args);
    }

    @Override
    void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException {
        LinkedHashMap<String, GameChannelInfo> list = AccountApi.queryCountries(context);
        // An empty list would leave no entry to select, and countries.keySet().iterator().next()
        // in onPostExecute would then throw.
        if (list.isEmpty()) {
            throw new ObraTixExceptionCode("地区列表为空");
        }
        countries = list;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        if (countries != null) {
            // Clearing before putAll drops entries the new list no longer holds; countries is a
            // LinkedHashMap, so the fallback below takes the first entry in the server's order.
            ServerRegistry.servers.clear();
            ServerRegistry.servers.putAll(countries);
            if (!countries.containsKey(ServerRegistry.selected)) {
                ServerRegistry.selected = countries.keySet().iterator().next();
            }
        }
        // Runs after the registry update, so the superclass step already sees the new list.
        super.onPostExecute(result);
    }
}
