/*
 * Sends a one-off activate report for a ReporterHolder's reporter, using the host-switching walk
 * of DomainSwitchRequest. Each call to execute gets a built host URL and is skipped once the
 * "collectApi_activate" preference holds a value.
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

class ActivateRequest extends DomainSwitchRequest {

    final ReporterHolder owner;

    ActivateRequest(ReporterHolder holder) {
        owner = holder;
    }

    @Override
    public Object execute(String url) throws IOException, HttpException {
        return sendActivate(url);
    }

    public Void sendActivate(String url) throws IOException, HttpException {
        // A non-empty stored flag means activation is already recorded, so no request is made and
        // null is returned.
        if (!TextUtils.isEmpty(PreferenceCache.getString(owner.reporter.context, "collectApi_activate"))) {
            return null;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        //尚未上报激活时,上报activate
        owner.reporter.params.put("actionname", "activate");
        CollectApi.appendParams(owner.reporter.params, b);
        // A trailing '&' goes after the query before the GET is sent. The response text is not
        // used, and any IOException or HttpException from the send reaches the walk, which then
        // tries another host.
        HttpGet get = HttpDNSConfig.queryCacheGet(b.build().toString() + "&");
        get.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpManager.executeForString(owner.reporter.context, get);
        return null;
    }
}
