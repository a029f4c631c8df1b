/*
 * Callback for a key request that acts only on success. It encrypts the hash-prefixed stored
 * password with the returned RSA key, then opens the security web page with the username and
 * ciphertext in the query. The mode given at construction picks the page: 1 opens it with type=2
 * and last argument 1, while 2 uses type=1, a fixed title and last argument 2. A missing rsaauth
 * entry opens no page, and exceptions during encryption are logged.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.RsaInfo;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.RsaUtils;

class Login_RegActivity$32 extends SimpleTaskCallBackListener {
	final Login_RegActivity activity;
	final int mode;

	Login_RegActivity$32(Login_RegActivity activity,
			Context context, int mode) {
		super(context);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onFailed(Bundle bundle) {
	}

	@Override
	public void onSuccess(Bundle bundle) {
		ObraTixAuth resAuth = (ObraTixAuth) bundle
				.getParcelable("rsaauth");
		if (resAuth != null) {
			try {
				RsaInfo rsaInfo = resAuth.mRsa;
				String key = rsaInfo.key;
				String hash = rsaInfo.hash;
				// The password is sent to the web page only in RSA-encrypted form
				activity.encryptedPassword = RsaUtils.encrypt(hash + activity.accountPassword,
						key);
				// The username and ciphertext are kept on the activity before the page opens.
				// Uri.encode escapes them so characters such as + or & stay inside their query
				// values.
				activity.typedUsername = activity.usernameInput.getText().toString();
				if (1 == mode) {
					activity.mainPanel.setVisibility(View.INVISIBLE);
					WebActivity
							.goWebActivity(
									activity,
									ErrorMessages
											.getInstance().getSecurityUrl() + "?type=2&username=" + Uri.encode(activity.typedUsername) + "&password=" + Uri.encode(activity.encryptedPassword),
									"", 1);
				}
				if (2 == mode) {
					activity.mainPanel.setVisibility(View.INVISIBLE);
					WebActivity
							.goWebActivity(
									activity,
									ErrorMessages
											.getInstance().getSecurityUrl() + "?type=1&username=" + Uri.encode(activity.typedUsername) + "&password=" + Uri.encode(activity.encryptedPassword),
									"\u7ed1\u5b9a\u5b89\u5168\u624b\u673a", 2);
				}
				return;
			} catch (Throwable t) {
				LogUtils.printExceptionStackTrace(t);
			}
		}
	}
}
