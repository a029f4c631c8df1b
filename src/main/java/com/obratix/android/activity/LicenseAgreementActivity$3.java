/*
 * Click handler on the licence text, built with the service url that onCreate read. When that url
 * is empty the click does nothing instead of opening a blank WebActivity.
 */
package com.obratix.android.activity;

import android.text.TextUtils;
import android.view.View;

/** Opens the full terms page. */
class LicenseAgreementActivity$3 implements View.OnClickListener {
    final LicenseAgreementActivity activity;
    final String url;

    LicenseAgreementActivity$3(LicenseAgreementActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.url)) {
            WebActivity.goWebActivity(this.activity, this.url, "\u7528\u6237\u534f\u8bae", 0);
        }
    }
}
