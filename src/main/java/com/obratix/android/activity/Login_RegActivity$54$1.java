/*
 * Makes the send and register submit buttons clickable again; it is posted to the activity's
 * handler when the code request finishes.
 */
package com.obratix.android.activity;

class Login_RegActivity$54$1 implements Runnable {
    final Login_RegActivity$54 listener;

    Login_RegActivity$54$1(Login_RegActivity$54 listener) {
        super();
        this.listener = listener;
    }

    @Override 
    public void run() {
        this.listener.activity.phoneSendButton.setClickable(true);
        this.listener.activity.registerSubmitButton.setClickable(true);
    }
}
