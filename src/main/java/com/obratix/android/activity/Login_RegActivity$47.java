package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$47 implements View.OnClickListener {
    final Login_RegActivity activity;

    Login_RegActivity$47(Login_RegActivity activity) {
        super();
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        // Submits the activation with action 2001, and only if the activation code passes
        // validation.
        if(this.activity.validateActivationCode()) {
            Login_RegActivity.submitActivation(this.activity, 2001);
        }
    }
}
