/*
 * Click handler that submits activation with code 2002 once validateActivationCode passes, and
 * otherwise does nothing.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$45 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$45(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateActivationCode()) {
			Login_RegActivity.submitActivation(activity, 2002);
		}
	}
}
