/*
 * Agree-button handler: agree stores the consent for the uid and finishes with the agree code for
 * the login type.
 */
package com.obratix.android.activity;

import android.view.View;

class LicenseAgreementActivity$1 implements View.OnClickListener {
    final LicenseAgreementActivity activity;

    LicenseAgreementActivity$1(LicenseAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.agree();
    }
}
