/*
 * Carries the code from the JavaScript thread to the UI thread, where finishWithCaptcha ends the
 * screen.
 */
package com.obratix.android.activity;

class CaptchaWebActivity$3 implements Runnable {
    final CaptchaWebActivity activity;
    final String code;

    CaptchaWebActivity$3(CaptchaWebActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        this.activity.finishWithCaptcha(this.code);
    }
}
