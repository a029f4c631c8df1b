package com.obratix.android.activity;

import com.obratix.android.account.AccountSession;

/**
 * Ends the screen's session after a logout: local tokens, running count-down and typed values.
 */
class TouristActivity$11 {
	final TouristActivity activity;

	TouristActivity$11(TouristActivity activity) {
		this.activity = activity;
	}

	void reset() {
		AccountSession.loginout(activity.context);
		if (activity.countDown != null) {
			activity.countDown.cancel();
		}
		activity.accountInput.setText("");
		activity.passwordInput.setText("");
		activity.phoneInput.setText("");
		activity.codeInput.setText("");
		activity.confirmInput.setText("");
	}
}
