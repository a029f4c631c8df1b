package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$49 implements View.OnClickListener {
    final Login_RegActivity activity;

    Login_RegActivity$49(Login_RegActivity activity) {
        super();
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        // Same session check as the 2001 button, then the tourist login ends (2002).
        this.activity.confirmSessionAndFinish(2002);
    }
}
