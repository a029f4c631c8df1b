/*
 * Runs a tourist login in the background and applies it on the UI thread, in the same shape as the
 * registered-user task but working on TouristUserParceable and the tourist store. After the
 * account info is fetched, a coupon is requested and attached to the result. Errors set errorCode
 * and errorMessage for the UI step, and network failures without refresh fall back to the cached
 * tourist and start a TouristLoginThread. onAuthResult shows a failure with the login panel on
 * null; otherwise it copies profile fields into currentTourist and either posts the activation
 * message or completes the tourist bind.
 */
package com.obratix.android.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.TouristLoginThread;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.HttpException;

class Login_RegActivity$62 extends AsyncTask {
   final Login_RegActivity activity;
   final boolean refresh;
   final StringBuffer logBuffer;
   int errorCode;
   String errorMessage;

   Login_RegActivity$62(Login_RegActivity activity, boolean refresh, StringBuffer logBuffer) {
      super();
      this.activity = activity;
      this.refresh = refresh;
      this.logBuffer = logBuffer;
   }

   protected ObraTixAuth authenticateInBackground(TouristUserParceable... tourists) {
      // The cached tourist info is the fallback auth when the refresh below fails.
      ObraTixAuth auth = ObraTixAuth.mergeTouristUserinfoCacheWithUser(tourists[0]);
      TouristUserParceable tourist = tourists[0];

      // A refresh failure is only logged, and the cached auth's access key is used next.
      try {
         if(this.refresh) {
            auth = AccountApi.refreshToken(this.activity.context, tourist.access_token);
         }
      } catch (Exception e) {
         LogUtils.printExceptionStackTrace(e);
      }

      try {
         if(this.refresh) {
            ObraTixAuth myInfo = AccountApi.getMyInfo(this.activity.context, auth.mAccessKey);
            auth.mergeMyInfo(myInfo);
            auth.mActivate = myInfo.mActivate;
         } else {
            // Without refresh the fetched info replaces the cached auth entirely.
            auth = AccountApi.getMyInfo(this.activity.context, tourist.access_token);
         }

         // The coupon lookup runs on both paths with the tourist's uid and nickname; if it throws,
         // the login goes to the error branches even though account info was already fetched.
         auth.mCoupon = AccountApi.getCoupon(this.activity.context, String.valueOf(tourist.uid), tourist.nickname, 1);
         return auth;
      } catch (ObraTixExceptionCode e) {
         LogUtils.printExceptionStackTrace(e);
         this.errorCode = e.mCode;
         this.errorMessage = e.getErrorMessage();
         // Code -101 appends two trace markers and reports a failure, then falls through to return
         // null.
         if(this.errorCode == -101) {
            // Stored tourist token is no longer valid: forget it
            TouristUserParceable storedTourist = this.activity.touristStore.load();
            storedTourist.access_token = null;
            this.activity.touristStore.save(storedTourist);
            this.logBuffer.append("_91005");
            this.logBuffer.append("_91007");
            (new CollectApi(this.activity.context)).reportLogin(1, this.activity.currentTourist.nickname, this.errorCode, this.logBuffer.toString());
         } else if(this.errorCode == 60005 || this.errorCode == 60006) {
            // Codes 60005 and 60006 reload the stored tourist and return its cached info, so the
            // UI step treats them as success.
            this.activity.currentTourist = this.activity.touristStore.load();
            return ObraTixAuth.mergeTouristUserinfoCacheWithUser(this.activity.currentTourist);
         }
      } catch (HttpException e) {
         // Network failure: use cached tourist data and retry in the background
         if(!this.refresh) {
            // Without refresh, a network failure falls back: auth threads are cancelled, a new
            // TouristLoginThread is stored in the static field and started, and cached info is
            // returned.
            this.activity.currentTourist = this.activity.touristStore.load();
            this.activity.cancelAuthThreads();
            Login_RegActivity.authThreadThree = new TouristLoginThread(this.activity.context, this.activity.currentTourist);
            Login_RegActivity.authThreadThree.start();
            return ObraTixAuth.mergeTouristUserinfoCacheWithUser(this.activity.currentTourist);
         }

         // With refresh, the failure is reported with a fixed network message.
         this.errorMessage = "请检查网络";
      } catch (IOException e) {
         // Same handling as the HttpException branch.
         if(!this.refresh) {
            this.activity.currentTourist = this.activity.touristStore.load();
            this.activity.cancelAuthThreads();
            Login_RegActivity.authThreadThree = new TouristLoginThread(this.activity.context, this.activity.currentTourist);
            Login_RegActivity.authThreadThree.start();
            return ObraTixAuth.mergeTouristUserinfoCacheWithUser(this.activity.currentTourist);
         }

         this.errorMessage = "请检查网络";
      }

      // Reached after -101, any other server code, or a network failure during refresh;
      // onAuthResult treats null as a failure.
      return null;
   }

   protected void onAuthResult(ObraTixAuth auth) {
      // Here the dialog is dismissed only on the failure and inactive paths; the success paths
      // below do not dismiss it.
      if(auth == null) {
         DialogUtils.dismiss();
         ToastUtils.show(this.activity.context, "登录失败: " + this.errorMessage);
         this.activity.showLoginPanel();
         this.activity.eventReporter = new CollectApi(this.activity.context, "");
         // The failure is reported under the tourist's nickname.
         this.activity.eventReporter.reportLogin(1, this.activity.currentTourist.nickname, this.errorCode, this.errorMessage);
      } else {
         Message message;
         if(this.refresh) {
            // On refresh success, the trace is reported first, then the token, expiries and
            // profile fields are replaced; Long.parseLong throws if either expiry string is not a
            // decimal number.
            this.logBuffer.append("_91006");
            (new CollectApi(this.activity.context)).reportLogin(0, this.activity.currentTourist.nickname, 0, this.logBuffer.toString());
            this.activity.currentTourist.access_token = auth.mAccessKey;
            this.activity.currentTourist.expire_in = Long.parseLong(auth.mExpires);
            this.activity.currentTourist.long_expire_in = Long.parseLong(auth.mLongExpires);
            this.activity.currentTourist.nickname = auth.mUName;
            this.activity.currentTourist.avatar = auth.mAvatar;
            this.activity.currentTourist.s_avatar = auth.mBig_Avatar;
            // realname_verified is copied on both the refresh and non-refresh paths.
            this.activity.currentTourist.realname_verified = auth.realname_verified;
            this.activity.currentAuth = auth;
            if(!this.activity.currentAuth.mActivate) {
               DialogUtils.dismiss();
               // An inactive account sets panel state 9 before posting handler message 3.
               this.activity.panelState = 9;
               message = new Message();
               message.what = 3;
               this.activity.handler.sendMessage(message);
            } else {
               // Unlike the user task, this branch does not call AccountStorage.save or
               // cancelAndDismiss.
               Login_RegActivity.onTouristBindSuccess(this.activity, this.activity.currentTourist, auth);
            }

            // The refresh branch ends here, so the non-refresh copy below never runs after it.
            return;
         }

         // Without refresh, the token and expiry on currentTourist are kept and only profile
         // fields change.
         this.activity.currentTourist.nickname = auth.mUName;
         this.activity.currentTourist.avatar = auth.mAvatar;
         this.activity.currentTourist.s_avatar = auth.mBig_Avatar;
         this.activity.currentTourist.realname_verified = auth.realname_verified;
         this.activity.currentAuth = auth;
         if(!this.activity.currentAuth.mActivate) {
            DialogUtils.dismiss();
            this.activity.panelState = 9;
            message = new Message();
            message.what = 3;
            this.activity.handler.sendMessage(message);
            return;
         }

         Login_RegActivity.onTouristBindSuccess(this.activity, this.activity.currentTourist, auth);
      }

   }

   /**
    * Shows the first published string, if there is one.
    */
   protected void onProgressMessage(String... messages) {
      if(messages != null) {
         ToastUtils.show(this.activity.context, messages[0]);
      }
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.authenticateInBackground((TouristUserParceable[])params);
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
