/*
 * Refuse-button handler: refuse finishes with the refuse code for the login type and stores
 * nothing.
 */
package com.obratix.android.activity;

import android.view.View;

class LicenseAgreementActivity$2 implements View.OnClickListener {
    final LicenseAgreementActivity activity;

    LicenseAgreementActivity$2(LicenseAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refuse();
    }
}
