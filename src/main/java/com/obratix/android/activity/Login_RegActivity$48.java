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
        // Confirms the session, then returns the user login (2001); the other button passes 2002.
        this.activity.confirmSessionAndFinish(2001);
    }
}
