/*
 * Listener on the account-list toggle image that shows the account popup on SwitchImg.SHOW and
 * dismisses it on SwitchImg.HIDE; any other status does nothing.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.widget.SwitchImg;

class Login_RegActivity$22 implements SwitchImg.OnStatusChangeListener {
	final Login_RegActivity activity;

	Login_RegActivity$22(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnStatusChange(View view, int status) {
		if (status == SwitchImg.SHOW) {
			activity.showAccountPopup();
			return;
		}
		if (status == SwitchImg.HIDE) {
			activity.dismissAccountPopup();
		}
	}
}
