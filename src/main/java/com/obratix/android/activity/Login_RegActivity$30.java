/*
 * Click handler that calls requestSecurityCode with mode 1; the sibling in Login_RegActivity$31
 * passes mode 2.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$30 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$30(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Login_RegActivity.requestSecurityCode(activity, 1);
	}
}
