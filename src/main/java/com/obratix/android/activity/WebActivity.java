package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obratix.android.utils.ResourceLookup;

/**
 * Shows a page of the account site (terms, security check, phone binding). The page ends the
 * screen through the JavaScript object "ObraTixWeb": finishWeb(typeJs, json) returns result 3002
 * with the extras type_js and type_json to the screen that opened it.
 */
public class WebActivity extends Activity {
    public static final int RESULT_JS = 3002;
    WebView webView;

    public static void goWebActivity(Activity activity, String url, String title, int type) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, Login_RegActivity.WEBACFINISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("web_activity", "layout", getPackageName()));
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        ((TextView) findViewById(ResourceLookup.getId(this, "webTitleText"))).setText(intent.getStringExtra("title"));
        findViewById(ResourceLookup.getId(this, "webCloseButton")).setOnClickListener(new WebActivity$2(this));
        this.webView = (WebView) findViewById(ResourceLookup.getId(this, "webView"));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new WebActivity$1(this), "ObraTixWeb");
        this.webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        }
    }

    /** Ends the screen with the page's answer. */
    void finishWithJs(String typeJs, String json) {
        Intent data = new Intent();
        data.putExtra("type_js", typeJs);
        data.putExtra("type_json", json);
        setResult(RESULT_JS, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }
}
