/*
 * Focus listener for the find-password form that hides both clear buttons when the watched field
 * loses focus; gaining focus changes nothing.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$35 implements View.OnFocusChangeListener {
	final Login_RegActivity activity;

	Login_RegActivity$35(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			activity.findPhoneClear.setVisibility(View.GONE);
			activity.findCodeClear.setVisibility(View.GONE);
		}
	}
}
