/*
 * Shows the activity's login panel when run; the auto-login task posts it for code 500031.
 */
package com.obratix.android.activity;

class Login_RegActivity$64$1 implements Runnable {
   final Login_RegActivity$64 owner;

   Login_RegActivity$64$1(Login_RegActivity$64 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.activity.showLoginPanel();
   }
}
