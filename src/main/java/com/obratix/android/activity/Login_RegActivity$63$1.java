/*
 * Shows the given error text as a toast when run; the token-login task posts it with runOnUiThread
 * from its background thread.
 */
package com.obratix.android.activity;

import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$63$1 implements Runnable {
   final String message;
   final Login_RegActivity$63 owner;

   Login_RegActivity$63$1(Login_RegActivity$63 owner, String message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public void run() {
      ToastUtils.show(this.owner.activity.context, this.message);
   }
}
