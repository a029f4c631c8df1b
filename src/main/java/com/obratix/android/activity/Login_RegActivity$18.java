/*
 * Click handler that hides the second prompt panel, makes the login panel visible, and then calls
 * showLoginPanel.
 */
package com.obratix.android.activity;

import android.view.View;

class Login_RegActivity$18 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$18(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.promptPanelB.setVisibility(View.GONE);
		activity.loginPanel.setVisibility(View.VISIBLE);
		activity.showLoginPanel();
	}
}
