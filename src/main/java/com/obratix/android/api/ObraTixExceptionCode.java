package com.obratix.android.api;

import org.json.JSONObject;

/**
 * An error answer of the account server: its code, its message, and the whole JSON error body
 * (newConfig) so that callers can read extra keys such as limit_alert_message. backUpUrl is set
 * when the server names another address (-500, 800011).
 */
public class ObraTixExceptionCode extends Exception {

    /**
     * Code of an error that did not come from the server (e.g. no host answered). It is none of
     * the codes the callers handle.
     */
    public static final int LOCAL_ERROR = -1;

    public int mCode = LOCAL_ERROR;
    public String backUpUrl;
    public JSONObject newConfig;

    public ObraTixExceptionCode(String message) {
        super(message);
    }

    public ObraTixExceptionCode(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
