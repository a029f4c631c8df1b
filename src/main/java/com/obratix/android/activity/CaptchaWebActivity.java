/*
 * goWebActivity starts this screen for a result. It reads the ConfigModel from the intent, loads
 * its url in a JavaScript-enabled WebView, and waits for the page bridge, the close button or Back
 * to end it. Each of these exits goes through finishWithCaptcha, so the caller gets RESULT_JS
 * together with a type_js extra.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.ConfigModel;
import com.obratix.android.utils.ResourceLookup;

/**
 * Shows the web captcha page of a ConfigModel. The page answers through the JavaScript object
 * "ObraTixCaptcha": onResult(code) returns the solved captcha, onClose() gives up. Either way the
 * screen ends with result 3002: extra capthc_model (CaptchModel, token + code) and type_js ("1"
 * solved, "-1" given up).
 */
public class CaptchaWebActivity extends Activity {
    /**
     * This is the request code the caller must match in onActivityResult to pick up this screen's
     * answer.
     */
    public static final int REQUEST_CAPTCHA = 5555;
    public static final int RESULT_JS = 3002;
    ConfigModel config;
    WebView webView;

    /**
     * Starts the screen with startActivityForResult, so the answer arrives in the given activity's
     * onActivityResult.
     */
    public static void goWebActivity(Activity activity, ConfigModel config, boolean needsCaptcha, int type) {
        Intent intent = new Intent(activity, CaptchaWebActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("need_captch", needsCaptcha);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CAPTCHA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time, so the app must ship a layout resource
        // named web_activity.
        setContentView(getResources().getIdentifier("web_activity", "layout", getPackageName()));
        this.config = getIntent().getParcelableExtra("config");
        ((TextView) findViewById(ResourceLookup.getId(this, "webTitleText"))).setText("\u5b89\u5168\u9a8c\u8bc1");
        findViewById(ResourceLookup.getId(this, "webCloseButton")).setOnClickListener(new CaptchaWebActivity$2(this));
        this.webView = (WebView) findViewById(ResourceLookup.getId(this, "webView"));
        this.webView.getSettings().setJavaScriptEnabled(true);
        // ObraTixCaptcha is the global name the page script calls. Renaming it here cuts the page
        // off from onResult and onClose.
        this.webView.addJavascriptInterface(new CaptchaWebActivity$1(this), "ObraTixCaptcha");
        this.webView.setWebViewClient(new WebViewClient());
        // Without a config or url the WebView stays blank. The user can still leave through close
        // or Back, which reports a give-up.
        if (this.config != null && !TextUtils.isEmpty(this.config.url)) {
            this.webView.loadUrl(this.config.url);
        }
    }

    /** Ends the screen; a null code means the user gave up. */
    void finishWithCaptcha(String code) {
        Intent data = new Intent();
        // A code that arrives without a config is also reported as a give-up, because the
        // CaptchModel needs the config's token.
        if (code != null && this.config != null) {
            data.putExtra("capthc_model", new CaptchModel(this.config.token, code));
            data.putExtra("type_js", "1");
        } else {
            data.putExtra("type_js", "-1");
        }
        setResult(RESULT_JS, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithCaptcha(null);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that ended before the WebView was found.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }
}
