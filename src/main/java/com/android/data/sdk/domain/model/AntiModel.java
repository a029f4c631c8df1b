/*
 * Anti-addiction prompt data; Serializable with a fixed serialVersionUID so that a serialized copy
 * reads back as the same form.
 */
package com.android.data.sdk.domain.model;

import java.io.Serializable;

/**
 * 防沉迷提示内容, 通过 Intent 传给防沉迷页面
 */
public class AntiModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * anti_indulgence_type, "1" - "5"
     */
    public String id;
    public String content;
    /**
     * 类型 5 的第二段提示
     */
    public String content_next;
    public String contentCommon;
}
