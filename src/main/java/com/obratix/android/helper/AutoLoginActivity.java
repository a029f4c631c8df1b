/*
 * Shows a welcome screen with the stored account's name, gives the starting activity one result
 * code, then finishes. The enter button, Back and a task posted two seconds after creation ask for
 * 2001, and the exit button asks for 2003. All of them go through answer, whose flag lets only the
 * first call set the result. The request id from the extra "keykey" is copied into the result so
 * the caller can match it.
 */
package com.obratix.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;

/**
 * Welcome screen after the stored account logged in again (LoginResultHelper.cancel). It answers
 * the login screen's request 1001 with 2001 (go on: the button, Back, or after two seconds) or
 * 2003 (end the game), with the request id in the extra "keykey".
 */
public class AutoLoginActivity extends Activity {
    static final int RESULT_CONTINUE = 2001;
    static final int RESULT_EXIT = 2003;

    /**
     * Bound to the main looper, so the timed answer runs on the same thread as clicks and Back.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserParcelable user = new UserModel(this).load();
        // Falls back from nickname to username to uid. A store with no user gives uid 0, shown as
        // "0".
        String name = !TextUtils.isEmpty(user.nickname) ? user.nickname : user.username;
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(user.uid);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(48, 48, 48, 48);

        TextView text = new TextView(this);
        text.setText("欢迎回来，" + name);
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        Button enter = new Button(this);
        enter.setText("进入游戏");
        enter.setOnClickListener(new AutoLoginActivity$1(this, RESULT_CONTINUE));
        layout.addView(enter);

        Button exit = new Button(this);
        exit.setText("退出游戏");
        exit.setOnClickListener(new AutoLoginActivity$1(this, RESULT_EXIT));
        layout.addView(exit);

        setContentView(layout);
        handler.postDelayed(new AutoLoginActivity$1(this, RESULT_CONTINUE), 2000L);
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CONTINUE);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending two-second task so it cannot answer after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void answer(int code) {
        if (answered) {
            return;
        }
        answered = true;
        Intent data = new Intent();
        // This is 0 when the starting intent has no "keykey".
        data.putExtra("keykey", getIntent().getIntExtra("keykey", 0));
        setResult(code, data);
        finish();
    }
}
