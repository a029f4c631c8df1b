package com.obratix.android.helper;

import android.view.View;

/**
 * Answers the login screen with code: the welcome screen's buttons and its two-second timer.
 */
class AutoLoginActivity$1 implements View.OnClickListener, Runnable {
    final AutoLoginActivity activity;
    final int code;

    AutoLoginActivity$1(AutoLoginActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        activity.answer(code);
    }

    @Override
    public void run() {
        activity.answer(code);
    }
}
