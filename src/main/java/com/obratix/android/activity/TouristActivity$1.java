/*
 * Handler bound to the main looper, so messages sent from worker threads act on TouristActivity's
 * UI. what 12 shows a limit prompt with obj as its text, 1001 opens the captcha panel, 1002 opens
 * code entry, and any other value is ignored.
 */
package com.obratix.android.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TouristActivity$1 extends Handler {
	final TouristActivity activity;

	TouristActivity$1(TouristActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 12:
			activity.showLimitPrompt((String) message.obj);
			return;
		case 1001:
			activity.showCaptchaPanel();
			return;
		case 1002:
			activity.showCodeEntry();
			return;
		}
	}
}
