/*
 * Click handler that finishes the activity with a JSON result whose result field is -2.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.LogUtils;

import org.json.JSONObject;

class Login_RegActivity$11 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$11(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		JSONObject result = new JSONObject();
		// put only fails for a null key here, so the catch just logs, and the activity still
		// finishes with whatever was added.
		try {
			result.put("result", -2);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		activity.finishWithResult(result);
	}
}
