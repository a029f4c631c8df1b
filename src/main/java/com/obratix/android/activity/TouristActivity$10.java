/*
 * Takes the tourist access token as params[0] and calls AccountApi.logout off the UI thread. The
 * listener is then called on the UI thread in a fixed order: onStart, then onSuccess or onFailed,
 * then onFinish.
 */
package com.obratix.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;

/**
 * Logs the tourist token out on the server and reports to listener like the SDK's tasks:
 * failure bundles carry e_code and message.
 */
class TouristActivity$10 extends AsyncTask {
	final TouristActivity activity;
	final TaskCallBackListener listener;
	/**
	 * Set only when logout returns normally. onPostExecute reads it to choose onSuccess or
	 * onFailed; on success the bundle passed is empty.
	 */
	boolean success;

	TouristActivity$10(TouristActivity activity, TaskCallBackListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onStart();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Bundle data = new Bundle();
		try {
			AccountApi.logout(activity.context, (String) params[0]);
			success = true;
		} catch (ObraTixExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
			data.putInt("e_code", e.mCode);
			data.putString("message", e.getErrorMessage());
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			data.putInt("e_code", -1);
			data.putString("message", "\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
		return data;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (success) {
			listener.onSuccess((Bundle) result);
		} else {
			listener.onFailed((Bundle) result);
		}
		listener.onFinish();
	}
}
