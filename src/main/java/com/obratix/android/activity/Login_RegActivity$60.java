/*
 * Runs a registered user's login on a background thread and applies the outcome on the UI thread.
 * authenticateInBackground starts from cached user info, can refresh the access token, and then
 * fetches the account info. Server error codes, limit codes and network failures each take their
 * own branch, and they leave errorCode and errorMessage for the UI step. onAuthResult then either
 * shows a failure toast with the login panel, or copies account data into the activity's
 * currentUser and currentAuth and completes the bind. The activity's silentLogin flag carries one
 * decision from the background step to the UI step.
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
import com.obratix.android.api.TokenAuthThread;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.HttpException;
import org.json.JSONObject;

class Login_RegActivity$60 extends AsyncTask {
   final Login_RegActivity activity;
   /**
    * When true, the token is refreshed first and the token and both expiry fields of currentUser
    * are rewritten from the result; when false, only profile fields are copied.
    */
   final boolean refresh;
   /**
    * Trace text shared with the caller; markers are appended to it and its whole content is sent
    * with each login report.
    */
   final StringBuffer logBuffer;
   /**
    * Set only in the background step and read later by onAuthResult; it stays 0 when no server
    * error was caught.
    */
   int errorCode;
   /**
    * Holds the server's error text or, for a network failure during refresh, a fixed network
    * message; the failure toast shows it.
    */
   String errorMessage;

   Login_RegActivity$60(Login_RegActivity activity, boolean refresh, StringBuffer logBuffer) {
      super();
      this.activity = activity;
      this.refresh = refresh;
      this.logBuffer = logBuffer;
   }

   protected ObraTixAuth authenticateInBackground(UserParcelable... users) {
      // The cached info gives a usable auth object even if the refresh below fails; without
      // refresh this value is never returned.
      ObraTixAuth auth = ObraTixAuth.mergeMyUserinfoCache(users[0]);
      UserParcelable user = users[0];

      // A failed refresh is only logged, and the fetch below then uses the cached auth's access
      // key.
      try {
         if(this.refresh) {
            auth = AccountApi.refreshToken(this.activity.context, user.access_token);
         }
      } catch (Exception e) {
         LogUtils.printExceptionStackTrace(e);
      }

      try {
         if(this.refresh) {
            // Account info is fetched with the refreshed or cached key and merged into that auth;
            // the activation flag is copied separately.
            ObraTixAuth myInfo = AccountApi.getMyInfo(this.activity.context, auth.mAccessKey);
            auth.mergeMyInfo(myInfo);
            auth.mActivate = myInfo.mActivate;
            return auth;
         }

         // Without refresh the fetched info is returned as it is, using the token stored on the
         // user.
         return AccountApi.getMyInfo(this.activity.context, user.access_token);
      } catch (ObraTixExceptionCode e) {
         // limitMessage is the server's alert text from the error's config, or empty text when
         // there is no config; it fills the %1% placeholder of the limit dialogs below.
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
         this.errorCode = e.mCode;
         this.errorMessage = e.getErrorMessage();
         // Code -101 appends two trace markers and reports a failed login, then falls through to
         // return null.
         if(this.errorCode == -101) {
            // Stored token is no longer valid: forget it
            UserParcelable storedUser = this.activity.userStore.load();
            storedUser.access_token = null;
            this.activity.userStore.save(storedUser);
            this.logBuffer.append("_91005").append("_91008");
            (new CollectApi(this.activity.context)).reportLogin(1, this.activity.currentUser.username, this.errorCode, this.logBuffer.toString());
         } else {
            // Codes 60005 and 60006 are not treated as failures: the stored user is reloaded and
            // its cached info is returned, so the UI step goes on as on success.
            if(this.errorCode == 60005 || this.errorCode == 60006) {
               this.activity.currentUser = this.activity.userStore.load();
               return ObraTixAuth.mergeMyUserinfoCache(this.activity.currentUser);
            }

            // The template comes from the code-keyed table and falls back to
            // ErrorMessages.limitMessage when the lookup throws or gives empty text. For example,
            // the template 'wait %1%' with the alert 'ten minutes' becomes 'wait ten minutes'.
            if(this.errorCode == 500034) {
               String template;
               try {
                  template = (String)ErrorMessages.codeMessages.get(this.errorCode);
               } catch (Throwable ignored) {
                  template = ErrorMessages.limitMessage;
               }

               if(TextUtils.isEmpty(template)) {
                  template = ErrorMessages.limitMessage;
               }

               // Handler message 12 carries the text; if the replace throws, obj stays null but
               // the message is still sent.
               Message message = new Message();
               message.what = 12;

               try {
                  message.obj = template.replace("%1%", limitMessage);
               } catch (Throwable ignored) {
               }

               this.activity.handler.sendMessage(message);
               // With this flag set, onAuthResult skips the failure toast and login panel for the
               // null result, and it clears the flag.
               this.activity.silentLogin = true;
               Login_RegActivity.reportEvent(this.activity, "" + this.errorCode, limitMessage);
               return null;
            }

            // Same handling as for 500034, with ErrorMessages.secondaryLimitMessage as the
            // fallback template.
            if(this.errorCode == 500035) {
               String template;
               try {
                  template = (String)ErrorMessages.codeMessages.get(this.errorCode);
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
               Login_RegActivity.reportEvent(this.activity, "" + this.errorCode, limitMessage);
               return null;
            }
         }
      } catch (HttpException e) {
         // Network failure: use cached user data and retry in the background
         if(!this.refresh) {
            // Without refresh, a network failure is not shown as an error: running auth threads
            // are cancelled, a new TokenAuthThread is stored in the static field and started, and
            // cached info is returned.
            this.activity.currentUser = this.activity.userStore.load();
            this.activity.cancelAuthThreads();
            Login_RegActivity.authThreadOne = new TokenAuthThread(this.activity.context, this.activity.currentUser);
            Login_RegActivity.authThreadOne.start();
            return ObraTixAuth.mergeMyUserinfoCache(this.activity.currentUser);
         }

         // With refresh, the network failure becomes a login failure carrying a fixed network
         // message.
         this.errorMessage = "请检查网络";
      } catch (IOException e) {
         // IOException takes the same path as HttpException.
         if(!this.refresh) {
            this.activity.currentUser = this.activity.userStore.load();
            this.activity.cancelAuthThreads();
            Login_RegActivity.authThreadOne = new TokenAuthThread(this.activity.context, this.activity.currentUser);
            Login_RegActivity.authThreadOne.start();
            return ObraTixAuth.mergeMyUserinfoCache(this.activity.currentUser);
         }

         this.errorMessage = "请检查网络";
      }

      // Reached after code -101, any other server code, or a network failure during refresh;
      // onAuthResult treats null as a failed login.
      return null;
   }

   /**
    * Runs on the UI thread with the background result; the progress dialog is dismissed first on
    * every path.
    */
   protected void onAuthResult(ObraTixAuth auth) {
      DialogUtils.dismiss();
      if(auth == null) {
         // A limit dialog that was already posted replaces the failure toast; clearing the flag
         // lets the next failure report normally.
         if(this.activity.silentLogin) {
            this.activity.silentLogin = false;
         } else {
            ToastUtils.show(this.activity.context, "登录失败: " + this.errorMessage);
            this.activity.showLoginPanel();
            // A new reporter replaces the activity's eventReporter, and the failure is reported
            // under accountName.
            this.activity.eventReporter = new CollectApi(this.activity.context, "");
            this.activity.eventReporter.reportLogin(1, this.activity.accountName, this.errorCode, this.errorMessage);
         }
      } else {
         Message message;
         if(this.refresh) {
            // On refresh success, a success marker is appended and reported before currentUser is
            // updated; Long.parseLong throws if mExpires or mLongExpires is not a decimal number.
            this.logBuffer.append("_91006");
            (new CollectApi(this.activity.context)).reportLogin(0, this.activity.currentUser.username, 0, this.logBuffer.toString());
            this.activity.currentUser.access_token = auth.mAccessKey;
            this.activity.currentUser.expire_in = Long.parseLong(auth.mExpires);
            this.activity.currentUser.long_expire_in = Long.parseLong(auth.mLongExpires);
            this.activity.currentUser.nickname = auth.mUName;
            this.activity.currentUser.avatar = auth.mAvatar;
            this.activity.currentUser.s_avatar = auth.mBig_Avatar;
            this.activity.currentAuth = auth;
            // An inactive account posts handler message 3 and returns before onUserBindSuccess and
            // AccountStorage.save run.
            if(!this.activity.currentAuth.mActivate) {
               message = new Message();
               message.what = 3;
               this.activity.handler.sendMessage(message);
               return;
            }

            Login_RegActivity.onUserBindSuccess(this.activity, this.activity.currentUser, auth);
            AccountStorage.save(this.activity.currentUser, auth);
         } else {
            // Without refresh only nickname and avatars are copied; the token and expiry values on
            // currentUser are kept.
            this.activity.currentUser.nickname = auth.mUName;
            this.activity.currentUser.avatar = auth.mAvatar;
            this.activity.currentUser.s_avatar = auth.mBig_Avatar;
            this.activity.currentAuth = auth;
            if(!this.activity.currentAuth.mActivate) {
               message = new Message();
               message.what = 3;
               // The inactive path writes the stored expiry back into the auth as text before
               // posting message 3.
               auth.mExpires = String.valueOf(this.activity.currentUser.expire_in);
               this.activity.handler.sendMessage(message);
               return;
            }

            Login_RegActivity.onUserBindSuccess(this.activity, this.activity.currentUser, auth);
            AccountStorage.save(this.activity.currentUser, auth);
         }

         // Reached only after a bind and save have completed.
         this.activity.cancelAndDismiss();
      }
   }

   /**
    * Only the first published string is shown.
    */
   protected void onProgressMessage(String... messages) {
      if(messages != null) {
         ToastUtils.show(this.activity.context, messages[0]);
      }
   }

   /**
    * The raw AsyncTask callbacks forward to the typed methods; the cast expects the params to be a
    * UserParcelable array with at least one element.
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
