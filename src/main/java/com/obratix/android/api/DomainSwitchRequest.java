/*
 * Runs one request against a list of hosts and moves to another host when an attempt fails;
 * subclasses supply execute, which makes one attempt on a built URL. Each entry point walks the
 * list by recursing with a higher index, and most of them probe later hosts with findAvailableHost
 * before jumping to one. Server errors arrive as ObraTixExceptionCode: 600000 applies a new config
 * and retries the same URL once, most walks rethrow 60005 and 60006 as they are, and other codes
 * may pass through markFailed before being thrown. An instance keeps state across the walk: the
 * first host list it sees, a throttle, an HTTP client for probes, and the domain data that
 * putDomainParams reports.
 */
package com.obratix.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obratix.android.api.asynchttp.HttpManager;
import com.obratix.android.utils.ActivityUtils;
import com.obratix.android.utils.DomainUtils;
import com.obratix.android.utils.LogUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 域名切换请求基类
 */
public abstract class DomainSwitchRequest {

    /**
     * Holds the first non-null host list any entry point receives, in its given order. While it is
     * null, the next call orders the list through hostHelper. Once it is set, it also enables
     * updateDomain and markFailed.
     */
    private LinkedList hostList;
    /**
     * Domain of the host used before the current one, set only when an attempt is made at an index
     * above 0.
     */
    private String originalDomain = "";
    private String domain = "";
    /**
     * Index of the host last attempted, reported as domain_switch_count.
     */
    private int domainSwitchCount = 0;
    /**
     * Gates each entry point with isAllowed and each probe with tryAcquire and release. It is
     * shared by every request this instance makes.
     */
    private RequestThrottle throttle = new RequestThrottle();
    /**
     * Used only by findAvailableHost for its probes. The subclasses shown send their own requests
     * through HttpManager instead.
     */
    private HttpClient httpClient = HttpManager.createClient(
            ErrorMessages.TIMEOUT_CONNECT, ErrorMessages.TIMEOUT_SOCKET);

    /**
     * Makes one attempt against a fully built URL. An IOException or HttpException makes the
     * callers move to another host. A ObraTixExceptionCode is handled by its code.
     */
    public abstract Object execute(String url)
            throws ObraTixExceptionCode, IOException, HttpException;

    /**
     * Backs requestWithFallback. Every Throwable is caught at the end and rethrown through
     * sneakyThrow, so a checked IOException, HttpException or ObraTixExceptionCode leaves this
     * method without a throws clause.
     */
    private Object loadWithBackup(int startIndex, LinkedList hosts,
                                  String serviceType, int retryCount, String backupUrl) {
        try {
            Object result = null;
            // The throttle is checked on every call, recursive ones included, so a refusal can end
            // the walk partway.
            if (!throttle.isAllowed(serviceType)) {
                throw new HttpException("网络繁忙,请稍候重试");
            }
            // A non-empty backupUrl is tried once as it is. No host URL is built and no domain is
            // updated, and anything it throws goes straight to the outer catch, so no further host
            // is tried.
            if (!TextUtils.isEmpty(backupUrl)) {
                result = this.execute(backupUrl);
            } else {
                LinkedList resolved = hosts;
                // Only the first call with a list orders it. Recursive calls pass the ordered list
                // back in and find hostList already set, so the order is not redone.
                if (this.hostList == null && hosts != null) {
                    this.hostList = hosts;
                    resolved = ErrorMessages.hostHelper().orderHosts(hosts);
                }
                String type = this.resolveServiceType(serviceType);
                // A startIndex at or past the end of the list makes no attempt and returns null.
                if (startIndex < resolved.size()) {
                    String url = ErrorMessages.hostHelper().buildUrl(resolved, startIndex, type, true);
                    this.updateDomain(startIndex, resolved);
                    try {
                        result = this.execute(url);
                    } catch (HttpException | IOException e) {
                        // On a network error, later hosts are probed from startIndex + 1. With
                        // hosts A, B, C failing at A, a probe that finds B answering 200 returns
                        // 1, and the walk recurses there with the same retryCount. If no probe
                        // succeeds, the host choice for serviceType is cleared and the original
                        // exception is rethrown.
                        int next = startIndex + 1;
                        if (next < resolved.size()) {
                            next = this.findAvailableHost(resolved, next, serviceType, type);
                            if (next < resolved.size()) {
                                result = this.loadWithBackup(next, resolved, serviceType, retryCount, null);
                                return result;
                            }
                        }
                        ErrorMessages.clearHost(serviceType);
                        throw e;
                    } catch (ObraTixExceptionCode e) {
                        // A -500 carrying a backup URL re-enters this method at the same index
                        // with that URL, which then gets a single attempt.
                        if (e.mCode == -500 && !TextUtils.isEmpty(e.backUpUrl)) {
                            result = this.loadWithBackup(startIndex, resolved, serviceType, retryCount, e.backUpUrl);
                            return result;
                        } else {
                            // 60005 and 60006 skip marking, clearing and the config retry, and
                            // fall through to the final rethrow.
                            if (e.mCode != 60005 && e.mCode != 60006) {
                                // Index 0 is never marked, and neither is a -10001 failure.
                                if (e.mCode != -10001 && startIndex > 0 && this.hostList != null) {
                                    ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                                }
                                // Only 600000 with retryCount 0 gets a retry. Any other code, or
                                // 600000 at retryCount 1, clears the host choice and is rethrown.
                                if (e.mCode != 600000 || retryCount >= 1) {
                                    ErrorMessages.clearHost(serviceType);
                                    throw e;
                                }
                                // The new config from the exception is applied before the second
                                // attempt at the same URL, so that attempt runs under it.
                                ObraTixApi.requestFactory.applyConfig(e.newConfig);
                                // attempts carries 1 into any recursion, so a later 600000 from
                                // another host is rethrown instead of retried.
                                int attempts = retryCount + 1;
                                try {
                                    result = this.execute(url);
                                } catch (HttpException | IOException retryError) {
                                    int fallback = startIndex + 1;
                                    if (fallback < resolved.size()) {
                                        fallback = this.findAvailableHost(resolved, fallback, serviceType, type);
                                        if (fallback < resolved.size()) {
                                            result = this.loadWithBackup(fallback, resolved, serviceType, attempts, null);
                                            return result;
                                        }
                                    }
                                    ErrorMessages.clearHost(serviceType);
                                    // If the config retry hits a network error and no later host
                                    // answers, the caller gets a generic ObraTixExceptionCode
                                    // instead of the network exception.
                                    throw new ObraTixExceptionCode("请检查网络");
                                }
                                return result;
                            }
                            throw e;
                        }
                    }
                    // After a success at a later host, markFailed gets that index and the host
                    // choice for serviceType is cleared. A success at index 0 only clears it.
                    if (startIndex > 0 && this.hostList != null) {
                        ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                    }
                    ErrorMessages.clearHost(serviceType);
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Keeps everything in the host string except its path, which it replaces. "sdk_app_api" hosts
     * are probed at /api/verify_channel, and every other type at /api/client/verify_channel.
     */
    private String buildVerifyUrl(String url, String type) {
        Uri.Builder b = Uri.parse(url).buildUpon();
        if (TextUtils.equals("sdk_app_api", type)) {
            b.path("/api/verify_channel");
        } else {
            b.path("/api/client/verify_channel");
        }
        return b.build().toString();
    }

    /**
     * Maps a service key to the host type used by buildUrl, markFailed and the probes. Any key
     * starting with "gameInfoc", such as "gameInfoc_load", gives "gameInfoc". The listed keys give
     * "login", "pay", "reg_tour" or "sdk_app_api", so "queryorder" gives "pay". Any other key
     * gives "base".
     */
    private String resolveServiceType(String key) {
        String type;
        if (!TextUtils.isEmpty(key) && key.startsWith("gameInfoc")) {
            type = "gameInfoc";
        } else {
            switch (key) {
                case "rsa":
                case "login":
                case "myinfo":
                case "refreshToken":
                case "renewToken":
                case "getnotice":
                case "logout":
                case "activate":
                case "callAuthenticate":
                case "loginCached":
                    type = "login";
                    break;
                case "order":
                case "queryorder":
                case "paypalVerify":
                case "verifyCoupon":
                case "getCoupon":
                case "payCondition":
                    type = "pay";
                    break;
                case "phonecaptcha":
                case "phoneregister":
                case "reg":
                case "touristlogin":
                case "touristbind":
                    type = "reg_tour";
                    break;
                case "getFreeUrl":
                case "SDKAppConfig":
                    type = "sdk_app_api";
                    break;
                default:
                    type = "base";
            }
        }

        return type;
    }

    /**
     * Starts loadWithBackup with retryCount 0. A non-empty backupUrl skips the host walk entirely.
     */
    public Object requestWithFallback(int startIndex, LinkedList hosts, String serviceType, String backupUrl) {
        return this.loadWithBackup(startIndex, hosts, serviceType, 0, backupUrl);
    }

    /**
     * Works like requestFromStartWithRetry, but it logs the URL and turns a final network failure
     * into ObraTixExceptionCode. It also follows an 800011 redirect to a new host list.
     */
    private Object requestWithHostList(int startIndex, LinkedList hosts, String serviceType, int retryCount) throws ObraTixExceptionCode {
        Object result = null;
        // Here a throttle refusal is reported as ObraTixExceptionCode, while the other walks that
        // check the throttle use HttpException.
        if (!throttle.isAllowed(serviceType)) {
            throw new ObraTixExceptionCode("网络繁忙,请稍候重试");
        }
        LinkedList resolved = hosts;
        if (this.hostList == null && hosts != null) {
            this.hostList = hosts;
            resolved = ErrorMessages.hostHelper().orderHosts(hosts);
        }

        String type = this.resolveServiceType(serviceType);
        if (startIndex < resolved.size()) {
            String url = ErrorMessages.hostHelper().buildUrl(resolved, startIndex, type, true);
            this.updateDomain(startIndex, resolved);

            try {
                LogUtils.e("----> url", url);
                result = this.execute(url);
            } catch (HttpException | IOException e) {
                int next = startIndex + 1;
                if (next < resolved.size()) {
                    next = this.findAvailableHost(resolved, next, serviceType, type);
                    if (next < resolved.size()) {
                        result = this.requestWithHostList(next, resolved, serviceType, retryCount);
                        return result;
                    }
                }

                ErrorMessages.clearHost(serviceType);
                throw new ObraTixExceptionCode("请检查网络");
            } catch (ObraTixExceptionCode e) {
                // An 800011 whose backup URL is not yet blocked switches the walk to a new host
                // list parsed from that URL. The URL is blocked first, so a later 800011 naming
                // the same URL goes to the generic handling below instead of restarting again.
                if (e.mCode == 800011 && !TextUtils.isEmpty(e.backUpUrl) && !this.throttle.isBlocked(e.backUpUrl)) {
                    this.throttle.block(e.backUpUrl);
                    LinkedList fallbackHosts = ActivityUtils.parseHostList(e.backUpUrl);
                    // A null or empty parsed list falls through, and 800011 is then marked and
                    // rethrown like any other code.
                    if (fallbackHosts != null && fallbackHosts.size() > 0) {
                        // Clearing hostList makes the new list count as a first list:
                        // requestFromStart orders it and restarts at index 0 with retryCount 0.
                        this.hostList = null;
                        result = this.requestFromStart(0, fallbackHosts, serviceType);
                        return result;
                    }
                }

                if (e.mCode != 60005 && e.mCode != 60006) {
                    if (e.mCode != -10001 && startIndex > 0 && this.hostList != null) {
                        ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                    }

                    // 600000 gets one config retry at the same URL. retryCount becomes 1 and is
                    // passed to any later host, which then rethrows a second 600000.
                    if (e.mCode != 600000 || retryCount >= 1) {
                        ErrorMessages.clearHost(serviceType);
                        throw e;
                    }

                    ObraTixApi.requestFactory.applyConfig(e.newConfig);
                    retryCount++;

                    try {
                        result = this.execute(url);
                    } catch (HttpException | IOException retryError) {
                        int next = startIndex + 1;
                        if (next < resolved.size()) {
                            next = this.findAvailableHost(resolved, next, serviceType, type);
                            if (next < resolved.size()) {
                                result = this.requestWithHostList(next, resolved, serviceType, retryCount);
                                return result;
                            }
                        }

                        ErrorMessages.clearHost(serviceType);
                        throw new ObraTixExceptionCode("请检查网络");
                    }

                    return result;
                }

                throw e;
            }

            if (startIndex > 0 && this.hostList != null) {
                ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
            }

            ErrorMessages.clearHost(serviceType);
        }

        return result;
    }

    /**
     * Probes hosts from startIndex with a GET to their verify path. It returns the index of the
     * first host that answers HTTP 200, or hostList.size() when none does. Example: with 4 hosts
     * and startIndex 1, a 500 from host 1 and a 200 from host 2 leave i at 3 and found at 1, so 2
     * is returned. An IOException, or a null client, counts as a failed probe.
     */
    public int findAvailableHost(LinkedList hostList, int startIndex,
                                 String serviceType, String typeTag) {
        int found = 0;
        int i = startIndex;
        int size = hostList.size();
        while (i < size && found == 0) {
            // Each probe needs a permit from tryAcquire and gives it back with release after i has
            // moved on.
            if (throttle.tryAcquire(serviceType)) {
                String verifyUrl = buildVerifyUrl((String) hostList.get(i), typeTag);
                HttpGet get = new HttpGet(verifyUrl);
                try {
                    if (httpClient != null) {
                        HttpResponse resp = httpClient.execute(get);
                        found = resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK ? 0 : 1;
                        // The body is consumed so the client's connection is free for the next request.
                        EntityUtils.consumeQuietly(resp.getEntity());
                    }
                } catch (IOException e) {
                    // ignore, try next host
                }
                i++;
                throttle.release();
            } else {
                // 无法探测时不再切换域名
                return size;
            }
        }
        // i has already moved past the host that answered, hence i - 1. Without a hit, the loop
        // only ends at i == size.
        return found != 0 ? i - 1 : i;
    }

    /**
     * Entry point for requestWithRetry with retryCount 0.
     */
    public Object request(int startIndex, LinkedList hostList, String serviceType)
            throws ObraTixExceptionCode {
        return requestWithRetry(startIndex, hostList, serviceType, 0);
    }

    /**
     * Follows the same walk but never calls clearHost. Running out of hosts after a network error
     * yields ObraTixExceptionCode("请检查网络").
     */
    public Object requestWithRetry(int startIndex, LinkedList hostList, String serviceType, int retryCount)
            throws ObraTixExceptionCode {
        Object result = null;
        if (!throttle.isAllowed(serviceType)) {
            throw new ObraTixExceptionCode("网络繁忙,请稍候重试");
        } else {
            LinkedList resolved = hostList;
            if (this.hostList == null && hostList != null) {
                this.hostList = hostList;
                resolved = ErrorMessages.hostHelper().orderHosts(hostList);
            }

            String type = this.resolveServiceType(serviceType);
            if (startIndex < resolved.size()) {
                String url = ErrorMessages.hostHelper().buildUrl(resolved, startIndex, type, true);
                this.updateDomain(startIndex, resolved);

                try {
                    result = this.execute(url);
                } catch (HttpException | IOException e) {
                    int next = startIndex + 1;
                    if (next < resolved.size()) {
                        next = this.findAvailableHost(resolved, next, serviceType, type);
                        if (next < resolved.size()) {
                            result = this.requestWithRetry(next, resolved, serviceType, retryCount);
                            return result;
                        }
                    }

                    throw new ObraTixExceptionCode("请检查网络");
                } catch (ObraTixExceptionCode e) {
                    if (e.mCode != 60005 && e.mCode != 60006) {
                        if (e.mCode != -10001 && startIndex > 0 && this.hostList != null) {
                            ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                        }

                        // With retryCount already 1, 600000 is rethrown. Otherwise the new config
                        // is applied, the URL is tried once more, and retryCount 1 goes to any
                        // later host.
                        if (e.mCode != 600000 || retryCount >= 1) {
                            throw e;
                        }

                        ObraTixApi.requestFactory.applyConfig(e.newConfig);
                        retryCount++;
                        try {
                            result = this.execute(url);
                        } catch (HttpException | IOException retryError) {
                            int nextIndex = startIndex + 1;
                            if (nextIndex < resolved.size()) {
                                nextIndex = this.findAvailableHost(resolved, nextIndex, serviceType, type);
                                if (nextIndex < resolved.size()) {
                                    result = this.requestWithRetry(nextIndex, resolved, serviceType, retryCount);
                                    return result;
                                }
                            }

                            throw new ObraTixExceptionCode("请检查网络");
                        }
                        return result;
                    }

                    throw e;
                }

                if (startIndex > 0 && this.hostList != null) {
                    ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                }
            }

            return result;
        }
    }

    /**
     * Records which host is in use, for putDomainParams, but only once hostList has been set. For
     * index 2 it stores the domain of host 1 as originalDomain, the domain of host 2 as domain,
     * and 2 as the switch count. Index 0 leaves originalDomain unchanged.
     */
    public void updateDomain(int index, LinkedList hostList) {
        if (index > 0 && this.hostList != null) {
            this.originalDomain = DomainUtils.getDomain((String)hostList.get(index - 1));
            this.domain = DomainUtils.getDomain((String)hostList.get(index));
            this.domainSwitchCount = index;
        } else if (index == 0 && this.hostList != null) {
            this.domain = DomainUtils.getDomain((String)hostList.get(index));
            this.domainSwitchCount = index;
        }

    }

    /**
     * Writes the last recorded domains and switch count into params, the count as decimal text
     * such as "2". Before any updateDomain, the fields' initial values are written.
     */
    public void putDomainParams(Map params) {
        params.put("original_domain", this.originalDomain);
        params.put("domain", this.domain);
        params.put("domain_switch_count", String.valueOf(this.domainSwitchCount));
    }

    /**
     * Entry point for requestWithHostList with retryCount 0. It is also used to restart on a new
     * host list after 800011.
     */
    public Object requestFromStart(int startIndex, LinkedList hostList, String serviceType)
            throws ObraTixExceptionCode {
        return requestWithHostList(startIndex, hostList, serviceType, 0);
    }

    /**
     * Same host walk as loadWithBackup, minus the backup-URL path. A throttle refusal is an
     * HttpException. When no later host answers after a network error, the host choice is cleared
     * and the original IOException or HttpException is rethrown.
     */
    public Object requestFromStartWithRetry(int startIndex, LinkedList hostList, String serviceType, int retryCount)
            throws ObraTixExceptionCode, IOException, HttpException {
        Object result = null;
        if (!throttle.isAllowed(serviceType)) {
            throw new HttpException("网络繁忙,请稍候重试");
        }
        LinkedList resolved = hostList;
        if (this.hostList == null && hostList != null) {
            this.hostList = hostList;
            resolved = ErrorMessages.hostHelper().orderHosts(hostList);
        }

        String type = this.resolveServiceType(serviceType);
        if (startIndex < resolved.size()) {
            String url = ErrorMessages.hostHelper().buildUrl(resolved, startIndex, type, true);
            this.updateDomain(startIndex, resolved);

            try {
                result = this.execute(url);
            } catch (HttpException | IOException e) {
                int next = startIndex + 1;
                if (next < resolved.size()) {
                    next = this.findAvailableHost(resolved, next, serviceType, type);
                    if (next < resolved.size()) {
                        result = this.requestFromStartWithRetry(next, resolved, serviceType, retryCount);
                        return result;
                    }
                }

                ErrorMessages.clearHost(serviceType);
                throw e;
            } catch (ObraTixExceptionCode e) {
                if (e.mCode != 60005 && e.mCode != 60006) {
                    if (e.mCode != -10001 && startIndex > 0 && this.hostList != null) {
                        ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
                    }
                    if (e.mCode != 600000 || retryCount >= 1) {
                        ErrorMessages.clearHost(serviceType);
                        throw e;
                    }
                    ObraTixApi.requestFactory.applyConfig(e.newConfig);
                    retryCount++;
                    try {
                        result = this.execute(url);
                    } catch (HttpException | IOException retryError) {
                        int nextIndex = startIndex + 1;
                        if (nextIndex < resolved.size()) {
                            nextIndex = this.findAvailableHost(resolved, nextIndex, serviceType, type);
                            if (nextIndex < resolved.size()) {
                                result = this.requestFromStartWithRetry(nextIndex, resolved, serviceType, retryCount);
                                return result;
                            }
                        }

                        ErrorMessages.clearHost(serviceType);
                        throw new ObraTixExceptionCode("请检查网络");
                    }
                    return result;
                }
                throw e;
            }

            if (startIndex > 0 && this.hostList != null) {
                ErrorMessages.hostHelper().markFailed(resolved, startIndex, type);
            }

            ErrorMessages.clearHost(serviceType);
        }

        return result;
    }

    /**
     * Entry point for requestFromStartWithRetry with retryCount 0.
     */
    public Object requestFromIndex(int startIndex, LinkedList hostList, String serviceType)
            throws ObraTixExceptionCode, IOException, HttpException {
        return requestFromStartWithRetry(startIndex, hostList, serviceType, 0);
    }

    /**
     * Walks the list with no throttle check and no probing: a network error moves straight to
     * startIndex + 1. With 3 hosts all failing, hosts 0, 1 and 2 are each executed once and host
     * 2's exception is rethrown. URLs are built with false as buildUrl's last argument, markFailed
     * receives the URL rather than the index, and clearHost is never called. Every code, 60005 and
     * 60006 included, reaches the marking and the 600000 check.
     */
    public Object requestFromIndexWithRetry(int startIndex, LinkedList hostList, String serviceType, int retryCount)
            throws ObraTixExceptionCode, IOException, HttpException {
        Object result = null;
        LinkedList resolved = hostList;
        if (this.hostList == null && hostList != null) {
            this.hostList = hostList;
            resolved = ErrorMessages.hostHelper().orderHosts(hostList);
        }
        String type = this.resolveServiceType(serviceType);
        if (startIndex < resolved.size()) {
            String url = ErrorMessages.hostHelper().buildUrl(resolved, startIndex, type, false);
            this.updateDomain(startIndex, resolved);

            try {
                result = this.execute(url);
            } catch (HttpException | IOException e) {
                int next = startIndex + 1;
                if (next < resolved.size()) {
                    result = this.requestFromIndexWithRetry(next, resolved, serviceType, retryCount);
                    return result;
                }

                throw e;
            } catch (ObraTixExceptionCode e) {
                if (e.mCode != -10001 && startIndex > 0 && this.hostList != null) {
                    ErrorMessages.hostHelper().markFailed(resolved, url, type);
                }

                if (e.mCode != 600000 || retryCount >= 1) {
                    throw e;
                }

                ObraTixApi.requestFactory.applyConfig(e.newConfig);
                retryCount++;

                try {
                    result = this.execute(url);
                } catch (HttpException | IOException retryError) {
                    int next = startIndex + 1;
                    // When the config retry fails on the network at the last host, the caller gets
                    // ObraTixExceptionCode instead of the network exception.
                    if (next >= resolved.size()) {
                        throw new ObraTixExceptionCode("请检查网络");
                    }

                    result = this.requestFromIndexWithRetry(next, resolved, serviceType, retryCount);
                    return result;
                }
                return result;
            }

            // A success at a later host sends its URL to markFailed.
            if (startIndex > 0 && this.hostList != null) {
                ErrorMessages.hostHelper().markFailed(resolved, url, type);
            }
        }

        return result;
    }

    /**
     * Uses each hostList entry as the full URL, with no ordering, no buildUrl call and no
     * markFailed or clearHost. Network errors probe later entries as in the other walks. 60005,
     * 60006 and every code other than 600000 on the first pass are rethrown, and a successful
     * config retry falls through to the final return.
     */
    public Object requestSingleHost(int startIndex, LinkedList hostList, String serviceType, int retryCount)
            throws ObraTixExceptionCode, IOException, HttpException {
        Object result = null;
        if (!throttle.isAllowed(serviceType)) {
            throw new HttpException("网络繁忙,请稍候重试");
        }
        if (this.hostList == null && hostList != null) {
            this.hostList = hostList;
        }
        String type = this.resolveServiceType(serviceType);
        // The hostList argument is indexed here even when the field was set by an earlier call,
        // and updateDomain reads the same list, so the reported domains match the entries
        // executed.
        if (startIndex < hostList.size()) {
            String url = (String)hostList.get(startIndex);
            this.updateDomain(startIndex, hostList);

            try {
                result = this.execute(url);
            } catch (HttpException | IOException e) {
                int next = startIndex + 1;
                if (next < hostList.size()) {
                    next = this.findAvailableHost(hostList, next, serviceType, type);
                    if (next < hostList.size()) {
                        result = this.requestSingleHost(next, hostList, serviceType, retryCount);
                        return result;
                    }
                }

                throw e;
            } catch (ObraTixExceptionCode e) {
                if (e.mCode != 60005 && e.mCode != 60006) {
                    if (e.mCode != 600000 || retryCount >= 1) {
                        throw e;
                    }

                    ObraTixApi.requestFactory.applyConfig(e.newConfig);
                    retryCount++;
                    try {
                        result = this.execute(url);
                    } catch (HttpException | IOException retryError) {
                        int next = startIndex + 1;
                        if (next < hostList.size()) {
                            next = this.findAvailableHost(hostList, next, serviceType, type);
                            if (next < hostList.size()) {
                                result = this.requestSingleHost(next, hostList, serviceType, retryCount);
                                return result;
                            }
                        }

                        throw new ObraTixExceptionCode("请检查网络");
                    }
                } else {
                    throw e;
                }
            }
        }

        return result;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the Throwable is thrown as it is while the
        // compiler sees only T. The RuntimeException return type just lets callers write throw
        // sneakyThrow(t); no value is ever returned.
        throw (T) thrown;
    }
}
