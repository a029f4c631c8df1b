/*
 * Carries finishWeb's arguments from the JavaScript thread onto the UI thread, where run passes
 * them unchanged to finishWithJs for the result extras.
 */
package com.obratix.android.activity;

class WebActivity$3 implements Runnable {
    final WebActivity activity;
    final String typeJs;
    final String json;

    WebActivity$3(WebActivity activity, String typeJs, String json) {
        this.activity = activity;
        this.typeJs = typeJs;
        this.json = json;
    }

    @Override
    public void run() {
        this.activity.finishWithJs(this.typeJs, this.json);
    }
}
