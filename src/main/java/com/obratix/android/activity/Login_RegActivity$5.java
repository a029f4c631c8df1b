/*
 * Opens the agreement when the clicked view is tapped, by calling showAgreement on the activity it
 * holds.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$5 implements View.OnClickListener {
    final Login_RegActivity activity;

    Login_RegActivity$5(Login_RegActivity activity) {
        super();
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        this.activity.showAgreement();
    }
}
