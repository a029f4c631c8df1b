/*
 * Click handler that finishes with an error result: result -1 plus error code 6002, with the
 * message looked up in ErrorCodeMessages under the same code so the code and message agree.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.ErrorCodeMessages;
import com.obratix.android.utils.LogUtils;

import org.json.JSONObject;

class Login_RegActivity$23 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$23(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		JSONObject result = new JSONObject();
		try {
			result.put("result", -1);
			result.put("error_msg",
					ErrorCodeMessages.getMessage(6002));
			result.put("error_code", 6002);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		activity.finishWithResult(result);
	}
}
