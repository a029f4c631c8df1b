/*
 * Opens the login auth-submit view in mode 2 through showLoginAuthSubmit when run.
 */
package com.obratix.android.activity;

class Login_RegActivity$65 implements Runnable {
   final Login_RegActivity activity;

   Login_RegActivity$65(Login_RegActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.showLoginAuthSubmit(2);
   }
}
