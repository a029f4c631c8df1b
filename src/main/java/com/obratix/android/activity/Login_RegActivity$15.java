/*
 * Click handler that finishes a login flow after a real-name step, choosing what to do from
 * realnameCode, which is set elsewhere in the activity. For codes 1 and 2 it first checks whether
 * a license must be accepted. If the account has not agreed yet, it opens LicenseAgreementActivity
 * for a result instead of finishing. With no pending code it either refills the login form or
 * finishes with a success result, depending on loginMode.
 */
package com.obratix.android.activity;

import android.content.Intent;
import android.view.View;

import com.obratix.android.api.ErrorMessages;
import com.obratix.android.model.AgreementStore;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

class Login_RegActivity$15 implements View.OnClickListener {
	final Login_RegActivity activity;

	Login_RegActivity$15(Login_RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.realnameCode != -1) {
			switch (activity.realnameCode) {
			case 1: {
				AgreementStore agreementStore = new AgreementStore(
						activity.context);
				// The license agreement must be accepted before the login can finish
				if (ErrorMessages.getInstance().isLicenseRequired()
						&& !agreementStore.isAgreed(activity.currentAuth.mMid)) {
					Intent intent = new Intent(activity.context,
							LicenseAgreementActivity.class);
					intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");
					intent.putExtra("UID", activity.currentAuth.mMid);
					activity.startActivityForResult(intent,
							Login_RegActivity.licenseRequestCode);
					break;
				}
				activity.finishWithUserInfo();
				break;
			}
			// Auto-login case: the uid is read from the stored user and turned into a String for
			// both the agreement check and the UID extra.
			case 2: {
				UserParcelable user = new UserModel(activity.context)
						.load();
				AgreementStore agreementStore = new AgreementStore(
						activity.context);
				if (ErrorMessages.getInstance().isLicenseRequired()
						&& !agreementStore.isAgreed("" + user.uid)) {
					Intent intent = new Intent(activity.context,
							LicenseAgreementActivity.class);
					intent.putExtra("IN_TYPE",
							"IN_TYPE_USER_AUTO_LOGIN");
					intent.putExtra("UID", "" + user.uid);
					activity.startActivityForResult(intent,
							Login_RegActivity.licenseRequestCode);
					break;
				}
				activity.finishWithAutoLogin();
				break;
			}
			case 3:
				activity.finishWithAuthResult();
				break;
			case 4:
				activity.finishWithCallback();
				break;
			default:
				break;
			}
		} else if (activity.loginMode == 0) {
			activity.usernameInput.setText(activity.accountName);
			activity.passwordInput.setText(activity.accountPassword);
			activity.showLoginPanel();
		} else {
			activity.finishWithSuccessResult();
		}
		// Reset after every branch, so a later click with no new code takes the loginMode path.
		activity.realnameCode = -1;
	}
}
