package com.obratix.android.api;

import org.json.JSONObject;

/**
 * Applies configuration the server sends with an answer (600000 error bodies, "SDKAppConfig").
 */
public class ObraTixApi {

    public static final RequestFactory requestFactory = new RequestFactory();

    public static class RequestFactory {
        /**
         * body is a server answer: its "config" object, or the body itself when it has none, goes
         * to ErrorMessages.
         */
        public void applyConfig(JSONObject body) {
            if (body == null) {
                return;
            }
            JSONObject config = body.optJSONObject("config");
            ErrorMessages.getInstance().applyConfig(config != null ? config : body);
        }
    }
}
