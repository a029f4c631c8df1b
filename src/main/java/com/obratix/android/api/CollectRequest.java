/*
 * Sends one collect event, whose fields sit in an InfocLoadTask's params map, to a host URL given
 * by DomainSwitchRequest. It also stores a preference flag once an "activate" or "create_role"
 * event has gone out, and a stored activate flag makes later activate events return without
 * sending.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpDNSConfig;
import com.obratix.android.api.asynchttp.HttpManager;
import com.obratix.android.utils.PreferenceCache;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;

/**
 * 数据采集请求(域名切换容错)
 */
class CollectRequest extends DomainSwitchRequest {

    final InfocLoadTask task;

    CollectRequest(InfocLoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public Object execute(String url) throws IOException, HttpException {
        return sendCollect(url);
    }

    public Void sendCollect(String url) throws IOException, HttpException {
        String action = (String) task.params.get("actionname");
        // An activate event is dropped without a request when the flag is already stored. No
        // trailing '&' is added to the query here.
        if (action.equals("activate") &&
                !TextUtils.isEmpty(PreferenceCache.getString(task.context, "collectApi_activate"))) {
            return null;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        CollectApi.appendParams(task.params, b);
        HttpGet get = HttpDNSConfig.queryCacheGet(b.build().toString());
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(task.context, get);
        // The flags are written only after executeForString returns. A failed send throws first,
        // so the flag stays unset and the next host can still carry the event.
        if (action.equals("create_role")) {
            PreferenceCache.putString(task.context, "collectApi_create_role", "create_role");
        }
        if (action.equals("activate")) {
            PreferenceCache.putString(task.context, "collectApi_activate", "activate");
        }
        return null;
    }
}
