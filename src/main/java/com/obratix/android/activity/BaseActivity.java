package com.obratix.android.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.obratix.android.api.ErrorMessages;

/**
 * Base of the SDK screens: the image captcha and the terms page, shared by the login and the
 * tourist screens.
 */
public class BaseActivity extends Activity {

    /** Loads a new image captcha off the UI thread and shows it in view. */
    public void doGetCaptcha(ImageView view) {
        new Thread(new BaseActivity$1(this, view)).start();
    }

    /** Opens the terms of service. */
    public void showAgreement() {
        WebActivity.goWebActivity(this, ErrorMessages.getInstance().getServiceUrl(), "\u7528\u6237\u534f\u8bae", 0);
    }
}
