/*
 * Countdown for the phone code send button. Each tick shows the remaining whole seconds and
 * disables clicks, and finishing re-enables the button with empty text. Both steps are skipped
 * when the button is null.
 */
package com.obratix.android.activity;

import com.obratix.android.utils.FormUtils;

class Login_RegActivity$3 extends FormUtils.CountDownHelper {
	final Login_RegActivity activity;

	Login_RegActivity$3(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (activity.phoneSendButton != null) {
			activity.phoneSendButton.setClickable(true);
			activity.phoneSendButton.setText("");
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.phoneSendButton != null) {
			// Integer division truncates, so 59800 ms shows 59.
			activity.phoneSendButton.setText("" + millisUntilFinished
					/ 1000L);
			activity.phoneSendButton.setClickable(false);
		}
	}
}
