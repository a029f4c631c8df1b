/*
 * Both bridge methods switch to the UI thread before ending the screen. onClose passes a null
 * code, which finishWithCaptcha treats as the user giving up.
 */
package com.obratix.android.activity;

import android.webkit.JavascriptInterface;

/**
 * The captcha page's bridge, called on the WebView's JavaScript thread.
 */
class CaptchaWebActivity$1 {
    final CaptchaWebActivity activity;

    CaptchaWebActivity$1(CaptchaWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onResult(String code) {
        this.activity.runOnUiThread(new CaptchaWebActivity$3(this.activity, code));
    }

    @JavascriptInterface
    public void onClose() {
        this.activity.runOnUiThread(new CaptchaWebActivity$3(this.activity, null));
    }
}
