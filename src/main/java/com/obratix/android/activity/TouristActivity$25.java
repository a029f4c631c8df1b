/*
 * Background task that sends a verify code for a phone number and reports back to TouristActivity.
 * sendCode runs off the UI thread and publishes toast text through onProgressUpdate. It signals
 * the activity handler with what 1002 on success, or with what 1001 when the server returns error
 * -105. onPostExecute then dismisses the progress dialog and makes the send-code button clickable
 * again. The request values come from the constructor, not from execute's arguments.
 */
package com.obratix.android.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.TextView;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.ToastUtils;

class TouristActivity$25 extends AsyncTask {
	final TouristActivity activity;
	final String phone;
	final String verifyCode;
	final String token;
	final String scene;
	final TextView phoneView;

	protected String sendCode(String... params) {
		try {
			AccountApi.sendVerifyCode(activity.context, phone, verifyCode, token, scene);
			publishProgress(new String[]{"已发送验证码"});
			Message message = new Message();
			message.what = 1002;
			activity.handler.sendMessage(message);
			// The countdown starts only when the request was made for the activity's own phone
			// input; the views are compared by reference.
			if (phoneView == activity.phoneInput) {
				activity.countDown.start();
			}
		} catch (ObraTixExceptionCode error) {
			String errorMessage = error.getErrorMessage();
			// For -105, a toast appears only while captchaMode is on, and the flag is then
			// cleared, so a repeat -105 only signals the handler until something sets captchaMode
			// again.
			if (error.mCode == -105) {
				if (activity.captchaMode) {
					// Posted to the UI thread because this code runs inside doInBackground.
					activity.runOnUiThread(new TouristActivity$25$1(this, errorMessage));
					activity.captchaMode = false;
				}
				Message message = new Message();
				message.what = 1001;
				activity.handler.sendMessage(message);
			} else {
				publishProgress(new String[]{"" + errorMessage});
			}
		}
		return null;
	}

	protected void onFinished(String result) {
		DialogUtils.dismiss();
		activity.sendCodeButton.setClickable(true);
	}

	protected void showMessage(String... values) {
		if (values != null) {
			ToastUtils.show(activity.context, values[0]);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendCode((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFinished((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		showMessage((String[]) values);
	}

	TouristActivity$25(TouristActivity touristActivity, String phone, String verifyCode, String token, String scene, TextView phoneView) {
		this.activity = touristActivity;
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.token = token;
		this.scene = scene;
		this.phoneView = phoneView;
	}
}
