/*
 * Performs an automatic login with a user's stored access token in the background and completes it
 * on the UI thread. On success the auth is stored on the activity and returned. onAuthResult then
 * shows a prompt panel when paid download is required, posts handler message 3 for an inactive
 * account, or completes user auth and saves the account. Each caught failure publishes a failure
 * toast and sends a failure report. Limit codes 500034 and 500035 also post a dialog message and
 * set silentLogin, which suppresses that toast once.
 */
package com.obratix.android.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.FormUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.HttpException;
import org.json.JSONObject;

class Login_RegActivity$64 extends AsyncTask {
   final Login_RegActivity activity;

   Login_RegActivity$64(Login_RegActivity activity) {
      super();
      this.activity = activity;
   }

   protected ObraTixAuth authenticateInBackground(UserParcelable... users) {
      try {
         UserParcelable user = users[0];
         ObraTixAuth auth = AccountApi.autoLogin(this.activity.context, user.access_token);
         // currentAuth is set as soon as the call returns, before any check in onAuthResult.
         this.activity.currentAuth = auth;
         return auth;
      } catch (ObraTixExceptionCode e) {
         // limitMessage holds the server's alert text, or empty text when the error has no config
         // or the field is absent.
         JSONObject newConfig = e.newConfig;
         String limitMessage;
         if(newConfig != null) {
            limitMessage = "";
            try {
               limitMessage = newConfig.optString("limit_alert_message");
            } catch (Throwable ignored) {
            }
         } else {
            limitMessage = "";
         }

         LogUtils.printExceptionStackTrace(e);
         // 500031 only shows the login panel on the UI thread; it still falls through to the
         // failure toast and report below.
         if(e.mCode == 500031) {
            this.activity.runOnUiThread(new Login_RegActivity$64$1(this));
         } else if(e.mCode == 500034) {
            String template;
            try {
               template = (String)ErrorMessages.codeMessages.get(e.mCode);
            } catch (Throwable ignored) {
               template = ErrorMessages.limitMessage;
            }

            if(TextUtils.isEmpty(template)) {
               template = ErrorMessages.limitMessage;
            }

            Message message = new Message();
            message.what = 12;

            try {
               message.obj = template.replace("%1%", limitMessage);
            } catch (Throwable ignored) {
            }

            this.activity.handler.sendMessage(message);
            // Set on the background thread before the publishProgress below, so onProgressMessage
            // sees it and skips that toast.
            this.activity.silentLogin = true;
            Login_RegActivity.reportEvent(this.activity, "" + e.mCode, limitMessage);
         } else if(e.mCode == 500035) {
            String template;
            try {
               template = (String)ErrorMessages.codeMessages.get(e.mCode);
            } catch (Throwable ignored) {
               template = ErrorMessages.secondaryLimitMessage;
            }

            if(TextUtils.isEmpty(template)) {
               template = ErrorMessages.secondaryLimitMessage;
            }

            Message message = new Message();
            message.what = 12;

            try {
               message.obj = template.replace("%1%", limitMessage);
            } catch (Throwable ignored) {
            }

            this.activity.handler.sendMessage(message);
            this.activity.silentLogin = true;
            Login_RegActivity.reportEvent(this.activity, "" + e.mCode, limitMessage);
         }

         // Runs for every server code, the limit codes included; the report uses accountName and
         // the server code.
         this.publishProgress(new String[]{"登录失败: " + e.getErrorMessage()});
         this.activity.eventReporter = new CollectApi(this.activity.context, "");
         this.activity.eventReporter.reportLogin(1, this.activity.accountName, e.mCode, e.getErrorMessage());
      } catch (HttpException e) {
         // Network failures are reported with code -1 and the exception text.
         this.publishProgress(new String[]{"登录失败: 请检查网络"});
         this.activity.eventReporter = new CollectApi(this.activity.context, "");
         this.activity.eventReporter.reportLogin(1, this.activity.accountName, -1, e.getMessage());
      } catch (IOException e) {
         // Same as the HttpException branch.
         this.publishProgress(new String[]{"登录失败: 请检查网络"});
         this.activity.eventReporter = new CollectApi(this.activity.context, "");
         this.activity.eventReporter.reportLogin(1, this.activity.accountName, -1, e.getMessage());
      }

      return null;
   }

   protected void onAuthResult(ObraTixAuth auth) {
      DialogUtils.dismiss();
      if(auth != null) {
         // The paid-download check comes first; when it holds, neither the activation nor the
         // success handling runs.
         if(FormUtils.isPaidDownloadRequired(auth.h5_paid_download, auth.h5_paid_download_sameSign)) {
            this.activity.showPromptPanel();
         } else {
            Message message;
            if(!auth.mActivate) {
               message = new Message();
               message.what = 3;
               this.activity.handler.sendMessage(message);
            } else {
               // The typed account name and password are cleared before user auth completes and
               // the account is saved.
               this.activity.accountName = "";
               this.activity.accountPassword = "";
               Login_RegActivity.onUserAuthSuccess(this.activity, auth, false);
               this.activity.currentUser.username = this.activity.accountName;
               AccountStorage.save(this.activity.currentUser, auth);
            }
         }
      }
   }

   protected void onProgressMessage(String... messages) {
      // The failure toast is skipped once after a limit dialog has been shown
      if(messages != null && !this.activity.silentLogin) {
         ToastUtils.show(this.activity.context, messages[0]);
      } else {
         // A null messages array also lands here and clears the flag.
         this.activity.silentLogin = false;
      }
   }

   /**
    * The raw AsyncTask callbacks forward to the typed methods above.
    */
   @Override
   protected Object doInBackground(Object[] params) {
      return this.authenticateInBackground((UserParcelable[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onAuthResult((ObraTixAuth)result);
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      this.onProgressMessage((String[])values);
   }
}
