/*
 * Focus listener for the account inputs. Losing focus hides the account and phone clear buttons,
 * and gaining focus smoothly scrolls the form to a y offset of 200 pixels.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$4 implements View.OnFocusChangeListener {
	final Login_RegActivity activity;

	Login_RegActivity$4(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			activity.accountClearButton.setVisibility(View.GONE);
			activity.phoneClearButton.setVisibility(View.GONE);
		} else {
			activity.accountScrollView.smoothScrollTo(0, 200);
		}
	}
}
