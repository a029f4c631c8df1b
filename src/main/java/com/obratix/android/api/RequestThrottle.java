package com.obratix.android.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Limits the requests of one DomainSwitchRequest: at most MAX_CALLS calls per service key, at
 * most MAX_PROBES concurrent verify probes, and each backup address followed once.
 */
public class RequestThrottle {

    static final int MAX_CALLS = 20;
    static final int MAX_PROBES = 2;

    private final Map<String, Integer> calls = new HashMap<String, Integer>();
    private final Set<String> blocked = new HashSet<String>();
    private int probes = 0;

    /** Counts one call for key; false once the key has used up its calls. */
    public synchronized boolean isAllowed(String key) {
        Integer n = calls.get(key);
        int count = n == null ? 0 : n;
        if (count >= MAX_CALLS) {
            return false;
        }
        calls.put(key, count + 1);
        return true;
    }

    /** Takes a probe slot; false while all slots are in use. */
    public synchronized boolean tryAcquire(String key) {
        if (probes >= MAX_PROBES) {
            return false;
        }
        probes++;
        return true;
    }

    public synchronized void release() {
        if (probes > 0) {
            probes--;
        }
    }

    public synchronized boolean isBlocked(String url) {
        return blocked.contains(url);
    }

    public synchronized void block(String url) {
        blocked.add(url);
    }
}
