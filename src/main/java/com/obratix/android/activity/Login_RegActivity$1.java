/*
 * Routes messages posted to this handler to the activity's panel-switching methods by their code.
 * Each handled case makes one call and returns, and codes with no case are ignored.
 */
package com.obratix.android.activity;

import android.os.Handler;
import android.os.Message;

class Login_RegActivity$1 extends Handler {
	final Login_RegActivity activity;

	Login_RegActivity$1(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			activity.showActivatePanel();
			return;
		case 1001:
			activity.showCaptchaPanel();
			return;
		case 1002:
			activity.showFindPasswordPanel();
			return;
		case 1004:
			activity.showPhoneVerifyPanel();
			return;
		case 1005:
			activity.showLoginPanel();
			return;
		case 1006:
			activity.showAuthSubmit();
			return;
		case 11:
			activity.showAccountBindPanel();
			return;
		// Code 12 is the only case that reads the payload: obj must be a String or the cast fails,
		// and arg1 is passed on as an int.
		case 12:
			Login_RegActivity.showAntiIndulgencePrompt(activity, (String) message.obj,
					message.arg1);
			return;
		}
	}
}
