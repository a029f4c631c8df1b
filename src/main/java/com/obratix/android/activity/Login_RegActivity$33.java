/*
 * Exit button handler that always finishes the activity. When the config asks to exit the process,
 * or no exit listener is registered, it also ends the process. Otherwise it notifies the
 * registered listener instead.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.ObraTix;
import com.obratix.android.api.ErrorMessages;

class Login_RegActivity$33 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$33(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (ErrorMessages.getInstance().shouldExitProcess()) {
			activity.finish();
			System.exit(0);
		}
		if (ObraTix.getInstance() != null && ObraTix.getInstance().mExitListener != null) {
			ObraTix.getInstance().mExitListener
					.onExit();
			activity.finish();
		} else {
			activity.finish();
			System.exit(0);
		}
	}
}
