/*
 * Clears the account input when the clicked view is tapped, by setting its text to an empty
 * string.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$6 implements View.OnClickListener {
    final Login_RegActivity activity;

    Login_RegActivity$6(Login_RegActivity activity) {
        super();
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        this.activity.accountInput.setText("");
    }
}
