/*
 * Click handler that hides the main panel while keeping its layout space. It then opens the
 * configured service URL in WebActivity with an empty second argument and a last argument of 0.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.api.ErrorMessages;

class Login_RegActivity$28 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$28(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.mainPanel.setVisibility(View.INVISIBLE);
		WebActivity
				.goWebActivity(
						activity,
						ErrorMessages.getInstance().getServiceUrl(), "", 0);
	}
}
