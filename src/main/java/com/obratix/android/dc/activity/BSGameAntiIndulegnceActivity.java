/*
 * Shows an anti-indulgence notice passed in the intent as an AntiModel. It fills three HTML text
 * views and a confirm button from resources looked up by name. onCreate decides once whether
 * closing ends the game. The button and the back key both go through close(), which finishes the
 * screen and, in that case, calls the exit listener stored by DataCollect. Without a model the
 * screen finishes at once.
 */
package com.obratix.android.dc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.data.sdk.api.SdkConfig;
import com.android.data.sdk.api.SdkConfigManager;
import com.android.data.sdk.domain.model.AntiModel;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.ExitCallbackListener;

/**
 * 防沉迷提示页. Types 1, 3 and 5 warn; types 2 and 4 end the game through the data collection
 * exit callback, unless the CDN config disables exiting for this game.
 */
public class BSGameAntiIndulegnceActivity extends Activity {
    /**
     * Set once in onCreate; true only for ids "2" and "4" when exiting is not disabled for the
     * current app id.
     */
    private boolean exitGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AntiModel antiModel = (AntiModel) getIntent().getSerializableExtra("antiModle");
        if (antiModel == null) {
            finish();
            return;
        }
        // Defaults to 1 when the extra is missing, which gives the blue button.
        int sdkType = getIntent().getIntExtra("sdkType", 1);
        // The layout is found by name at run time, so the host app's package must hold a layout of
        // that name.
        setContentView(getResources().getIdentifier("bsgame_anti_indulgence", "layout", getPackageName()));
        // Touching outside does not dismiss the notice; only the button or the back key closes it.
        setFinishOnTouchOutside(false);
        exitGame = ("2".equals(antiModel.id) || "4".equals(antiModel.id))
                && !SdkConfig.getInstance().isExitDisabled(DataCollect.getInstance().getAppId());

        TextView contentText = findViewById(SdkConfigManager.getIdResourceId(this, "antiContentText"));
        contentText.setText(Html.fromHtml(antiModel.content));
        TextView nextText = findViewById(SdkConfigManager.getIdResourceId(this, "antiNextText"));
        // An empty or null secondary text hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(antiModel.content_next)) {
            nextText.setVisibility(View.GONE);
        } else {
            nextText.setText(Html.fromHtml(antiModel.content_next));
        }
        TextView commonText = findViewById(SdkConfigManager.getIdResourceId(this, "antiCommonText"));
        if (TextUtils.isEmpty(antiModel.contentCommon)) {
            commonText.setVisibility(View.GONE);
        } else {
            commonText.setText(Html.fromHtml(antiModel.contentCommon));
        }
        Button confirmButton = findViewById(SdkConfigManager.getIdResourceId(this, "antiConfirmButton"));
        // The label says what close() will do: exit for the ending types, acknowledge otherwise.
        confirmButton.setText(exitGame ? "退出游戏" : "我知道了");
        // The button takes the colour of the tip texts: blue for type 1, pink for type 3.
        confirmButton.setBackgroundColor(sdkType == 3 ? 0xFFCE7590 : 0xFF23AEE5);
        confirmButton.setOnClickListener(new BSGameAntiIndulegnceActivity$1(this));
    }

    @Override
    public void onBackPressed() {
        // The back key acts like the button, so an ending notice still runs the exit callback.
        close();
    }

    /**
     * 关闭提示; 类型 2、4 时通知游戏退出
     */
    void close() {
        finish();
        if (exitGame) {
            ExitCallbackListener listener = DataCollect.getInstance().getExitCallbackListener();
            // Without dCInit or with a null listener there is no listener, and the screen only
            // closes.
            if (listener != null) {
                listener.onExit();
            }
        }
    }
}
