/*
 * Keeps two ordered lists of scheme-plus-host strings, one for http and one for https. It reports
 * the head of whichever list the https toggle selects as the preferred host. Callers can push
 * hosts to the front from a comma-separated string, or rotate a list so a given host comes first;
 * rotation keeps every entry and only changes the order. All public methods are synchronized on
 * the instance, so the lists and the toggle are read and changed under one lock.
 */
package com.android.data.sdk.domain.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 按 http 与 https 协议分别维护的有序 SchemaHost 列表
 */
public class SchemaHostList {

    /**
     * is https mode
     */
    private boolean isHttps = false;
    private LinkedList httpList = new LinkedList();
    private LinkedList httpsList = new LinkedList();

    /**
     * The initial arrays are added to the lists in order, so the first element of each array
     * starts as that list's best host.
     */
    public SchemaHostList(String[] httpList, String[] httpsList) {
        this.httpList.addAll(Arrays.asList(httpList));
        this.httpsList.addAll(Arrays.asList(httpsList));
    }

    /**
     * Moves the head to the tail until target is first, for at most size steps: [a,b,c] with
     * target c becomes [b,c,a], then [c,a,b]. If target is absent, the full cycle returns the list
     * to its starting order.
     */
    private static void rotateUntilFirst(LinkedList source, String target) {
        if (source == null) {
            return;
        }
        int length = source.size();
        for (int i = 0; i < length; i++) {
            String first = (String) source.getFirst();
            if (TextUtils.equals(first, target)) {
                break;
            }
            source.addLast(first);
            source.removeFirst();
        }
    }

    /**
     * Walks the split hosts from last to first and removes any existing copy before addFirst, so
     * "x,y" applied to [y,z] yields [x,y,z], with no duplicates and the input order kept at the
     * front.
     */
    private static void prependHosts(LinkedList dest, String hosts) {
        String[] hostArr = hosts.split(",");
        for (int idx = hostArr.length - 1; idx >= 0; idx--) {
            String host = hostArr[idx];
            if (dest.contains(host)) {
                dest.remove(host);
            }
            dest.addFirst(host);
        }
    }

    /**
     * @return 返回当前首选的 SchemaHost
     */
    public synchronized String bestSchemaHost() {
        // Only the first element of the active list is read, so that list must not be empty or
        // get(0) throws.
        String bestHost;
        if (isHttps) {
            bestHost = (String) httpsList.get(0);
        } else {
            bestHost = (String) httpList.get(0);
        }
        return bestHost;
    }

    /**
     * 轮转对应协议的列表，使指定的 SchemaHost 位于首位
     */
    public synchronized void sortSchemaHosts(String protocol, String host) {
        if (TextUtils.isEmpty(protocol) || TextUtils.isEmpty(host)) {
            return;
        }
        // The target is built from protocol exactly as passed, while list selection lowercases it,
        // so the match against stored entries is case-sensitive.
        String schemaHost = protocol + "://" + host;
        LinkedList hostList = null;
        // 其他协议不做处理
        if (TextUtils.equals(protocol.toLowerCase(Locale.getDefault()), "http")) {
            hostList = httpList;
        } else if (TextUtils.equals(protocol.toLowerCase(Locale.getDefault()), "https")) {
            hostList = httpsList;
        }
        rotateUntilFirst(hostList, schemaHost);
    }

    /**
     * 将逗号分隔的 Host 按顺序置于 http 列表前部
     *
     * @param urls 逗号分隔的服务器 URL
     */
    public synchronized SchemaHostList setHttpList(String urls) {
        prependHosts(httpList, urls);
        return this;
    }

    /**
     * 将逗号分隔的 Host 按顺序置于 https 列表前部
     *
     * @param urls 逗号分隔的服务器 URL 列表
     */
    public synchronized SchemaHostList setHttpsList(String urls) {
        prependHosts(httpsList, urls);
        return this;
    }

    /**
     * 获取处理后的所有 SchemaHost 列表
     *
     * @return 当前协议下 SchemaHost 的有序副本
     */
    public synchronized ArrayList getSchemaHostList() {
        if (isHttps) {
            return new ArrayList(httpsList);
        } else {
            return new ArrayList(httpList);
        }
    }

    /**
     * 设置是否只获取 Https 协议信息
     */
    public synchronized void setHttpsToggle(int flag) {
        // Any value other than 1 selects the http list.
        isHttps = flag == 1;
    }
}
