package com.obratix.android.activity;

import android.webkit.JavascriptInterface;

/**
 * The page's bridge, called on the WebView's JavaScript thread.
 */
class WebActivity$1 {
    final WebActivity activity;

    WebActivity$1(WebActivity activity) {
        this.activity = activity;
    }

    /** typeJs: "0" clear the credentials, "1" retry the login, "2" back to the login. */
    @JavascriptInterface
    public void finishWeb(String typeJs, String json) {
        this.activity.runOnUiThread(new WebActivity$3(this.activity, typeJs, json));
    }
}
