package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$48 implements View.OnClickListener {
    final Login_RegActivity activity;

    Login_RegActivity$48(Login_RegActivity activity) {
        super();
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        // Requests a phone code with action 2001; the other button passes 2002.
        this.activity.requestBindPhoneCode(2001);
    }
}
