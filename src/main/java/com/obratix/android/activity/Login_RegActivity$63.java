/*
 * Logs in through AccountApi.touristLogin with a single string argument on a background thread
 * and, on success, passes the auth to the activity's tourist success handler. An inactive account
 * is not returned: the task sets panel state 8 and posts handler message 3 instead. Code -105
 * posts handler message 1001, showing the error first only while captchaMode is on and then
 * turning it off. Other server codes are reported and published as a failure toast.
 */
package com.obratix.android.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.api.CollectApi;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

class Login_RegActivity$63 extends AsyncTask {
   final Login_RegActivity activity;
   /**
    * The first argument given to execute, kept on the task.
    */
   String captcha;

   Login_RegActivity$63(Login_RegActivity activity) {
      super();
      this.activity = activity;
   }

   protected ObraTixAuth loginWithToken(String... captchas) {
      ObraTixAuth result = null;
      this.captcha = captchas[0];

      try {
         ObraTixAuth auth = AccountApi.touristLogin(this.activity.context, this.captcha);
         // currentAuth is set before the activation check, so it holds the auth even when null is
         // returned.
         this.activity.currentAuth = auth;
         if(!auth.mActivate) {
            this.activity.panelState = 8;
            Message message = new Message();
            message.what = 3;
            this.activity.handler.sendMessage(message);
         } else {
            result = auth;
         }
      } catch (ObraTixExceptionCode e) {
         LogUtils.printExceptionStackTrace(e);
         int code = e.mCode;
         String errorMessage = e.getErrorMessage();
         if(e.mCode == -105) {
            // For -105 the toast appears at most once while captchaMode stays on, because the flag
            // is cleared right after posting it.
            if(this.activity.captchaMode) {
               this.activity.runOnUiThread(new Login_RegActivity$63$1(this, errorMessage));
               this.activity.captchaMode = false;
            }

            Message message = new Message();
            message.what = 1001;
            this.activity.handler.sendMessage(message);
         } else {
            this.activity.eventReporter = new CollectApi(this.activity.context, "");
            this.activity.eventReporter.reportTokenLogin(1, "", code, errorMessage);
            // publishProgress delivers this text to showProgressMessage on the UI thread.
            this.publishProgress(new String[]{"登录失败: " + errorMessage});
         }
      }

      return result;
   }

   protected void onLoginResult(ObraTixAuth auth) {
      DialogUtils.dismiss();
      // Null means an inactive account or an error already handled, so only the dialog is
      // dismissed.
      if(auth != null) {
         this.activity.eventReporter = new CollectApi(this.activity.context, "");
         this.activity.eventReporter.reportTokenLogin(0, "", 0, "");
         this.activity.currentAuth = auth;
         Login_RegActivity.onTouristAuthSuccess(this.activity, this.activity.currentAuth);
      }
   }

   protected void showProgressMessage(String... messages) {
      if(messages != null) {
         ToastUtils.show(this.activity.context, messages[0]);
      }
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loginWithToken((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onLoginResult((ObraTixAuth)result);
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      this.showProgressMessage((String[])values);
   }
}
