package com.obratix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obratix.android.api.ErrorMessages;
import com.obratix.android.model.AgreementStore;
import com.obratix.android.utils.ResourceLookup;

/**
 * Asks the user to accept the terms after a login. Extras: IN_TYPE (IN_TYPE_USER_LOGIN,
 * IN_TYPE_TOUR_LOGIN or IN_TYPE_USER_AUTO_LOGIN) and UID. Result codes: agree 1001/1005/1007,
 * refuse 1002/1006/1008 for user/tourist/auto login.
 */
public class LicenseAgreementActivity extends Activity {
    String inType;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("license_agreement_activity", "layout", getPackageName()));
        this.inType = getIntent().getStringExtra("IN_TYPE");
        this.uid = getIntent().getStringExtra("UID");
        String url = ErrorMessages.getInstance().getServiceUrl();
        TextView text = (TextView) findViewById(ResourceLookup.getId(this, "licenseText"));
        text.setText("\u6b22\u8fce\u4f7f\u7528\uff01\u7ee7\u7eed\u6e38\u620f\u524d\uff0c\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u3002"
                + (TextUtils.isEmpty(url) ? "" : "\n" + url));
        text.setOnClickListener(new LicenseAgreementActivity$3(this, url));
        findViewById(ResourceLookup.getId(this, "licenseAgreeButton")).setOnClickListener(new LicenseAgreementActivity$1(this));
        findViewById(ResourceLookup.getId(this, "licenseRefuseButton")).setOnClickListener(new LicenseAgreementActivity$2(this));
    }

    /** Records the consent and ends with the agree code of the login type. */
    void agree() {
        new AgreementStore(this).put(this.uid, true);
        if ("IN_TYPE_TOUR_LOGIN".equals(this.inType)) {
            setResult(1005);
        } else if ("IN_TYPE_USER_AUTO_LOGIN".equals(this.inType)) {
            setResult(1007);
        } else {
            setResult(1001);
        }
        finish();
    }

    /** Ends with the refuse code of the login type. */
    void refuse() {
        if ("IN_TYPE_TOUR_LOGIN".equals(this.inType)) {
            setResult(1006);
        } else if ("IN_TYPE_USER_AUTO_LOGIN".equals(this.inType)) {
            setResult(1008);
        } else {
            setResult(1002);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        refuse();
    }
}
