/*
 * Completes the activity after a task callback succeeds, choosing how by the request code given at
 * construction.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;

class Login_RegActivity$61 extends SimpleTaskCallBackListener {
   final Login_RegActivity activity;
   final int requestCode;

   Login_RegActivity$61(Login_RegActivity activity, Context context, int requestCode) {
      super(context);
      this.activity = activity;
      this.requestCode = requestCode;
   }

   @Override
   public void onSuccess(Bundle bundle) {
      // Code 2001 finishes with the stored pendingResult and 2002 finishes through the callback;
      // any other code does nothing.
      switch(this.requestCode) {
      case 2001:
         this.activity.finishWithResult(this.activity.pendingResult);
         break;
      case 2002:
         this.activity.finishWithCallback();
      }

   }
}
