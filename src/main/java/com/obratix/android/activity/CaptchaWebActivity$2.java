/*
 * Close-button handler: passing a null code ends the captcha screen with type_js "-1", reported as
 * a give-up.
 */
package com.obratix.android.activity;

import android.view.View;

class CaptchaWebActivity$2 implements View.OnClickListener {
    final CaptchaWebActivity activity;

    CaptchaWebActivity$2(CaptchaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithCaptcha(null);
    }
}
