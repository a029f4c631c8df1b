package com.obratix.android.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obratix.android.account.AccountSession;

/**
 * Form checks of the login screens (each shows its own toast on failure) and the small
 * listeners the forms share.
 */
public class FormUtils {

    private static final long COUNT_DOWN_MS = 60000L;
    private static final long COUNT_DOWN_STEP_MS = 1000L;

    private static String text(TextView view) {
        return view.getText().toString().replace("\n", "").trim();
    }

    private static boolean fail(Context context, TextView view, String message) {
        ToastUtils.show(context, message);
        view.requestFocus();
        return false;
    }

    /** A mobile number: 11 digits starting with 1 for the default area 86, else 5 to 15 digits. */
    public static boolean checkPhone(Context context, TextView phone) {
        String value = text(phone).replace(" ", "");
        if (value.length() == 0) {
            return fail(context, phone, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        }
        String pattern = "86".equals(ServerRegistry.selected) ? "1\\d{10}" : "\\d{5,15}";
        if (!value.matches(pattern)) {
            return fail(context, phone, "\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        return true;
    }

    /** Phone registration: phone, SMS code, password, terms accepted. */
    public static boolean validateRegisterForm(Context context, EditText phone, EditText code,
            EditText password, boolean agreed) {
        return validatePhoneCodeAndPassword(context, phone, code, password, agreed);
    }

    /** Real-name form: the name and the ID card number (15 digits, or 17 digits and a check digit or X). */
    public static boolean validateRealNameForm(Context context, EditText realName, EditText idNo) {
        if (text(realName).length() == 0) {
            return fail(context, realName, "\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
        }
        String id = text(idNo).replace(" ", "");
        if (id.length() == 0) {
            return fail(context, idNo, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
        }
        if (!id.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return fail(context, idNo, "\u8eab\u4efd\u8bc1\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        return true;
    }

    /** Phone, SMS code and password; agreed is false when a terms box is left unchecked. */
    public static boolean validatePhoneCodeAndPassword(Context context, EditText phone, EditText code,
            EditText password, boolean agreed) {
        if (!checkPhone(context, phone)) {
            return false;
        }
        if (text(code).length() == 0) {
            return fail(context, code, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        }
        String pwd = text(password);
        if (pwd.length() == 0) {
            return fail(context, password, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        }
        if (!AccountSession.checkPassword(pwd)) {
            return fail(context, password,
                    "\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
        }
        if (!agreed) {
            ToastUtils.show(context, "\u60a8\u6ca1\u6709\u540c\u610f\u6211\u4eec\u7684\u670d\u52a1\u6761\u6b3e");
            return false;
        }
        return true;
    }

    /**
     * Both fields of the tourist screen's account form; in its real-name mode they hold the name and
     * the ID number, so the second is not held to the password format.
     */
    public static boolean validateLogin(Context context, EditText account, EditText password) {
        if (text(account).length() == 0) {
            return fail(context, account, "\u8bf7\u8f93\u5165\u7528\u6237\u540d");
        }
        String pwd = text(password);
        if (pwd.length() == 0) {
            return fail(context, password, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        }
        return true;
    }

    /** The game is sold as a paid download and this account's copy is not the paid build. */
    public static boolean isPaidDownloadRequired(int paidDownload, int sameSign) {
        return paidDownload == 1 && sameSign != 1;
    }

    /** Counts 60 s down on a send button, which stays disabled until the end. */
    public static class ButtonCountDown extends CountDownTimer {
        private final Button button;
        private final CharSequence label;

        public ButtonCountDown(Button button) {
            super(COUNT_DOWN_MS, COUNT_DOWN_STEP_MS);
            this.button = button;
            this.label = button.getText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            button.setText("" + millisUntilFinished / 1000L);
        }

        @Override
        public void onFinish() {
            button.setClickable(true);
            button.setText(label);
        }
    }

    /** A 60 s count-down whose ticks the screen shows itself. */
    public abstract static class CountDownHelper extends CountDownTimer {
        public CountDownHelper() {
            super(COUNT_DOWN_MS, COUNT_DOWN_STEP_MS);
        }
    }

    /** Hides the clear button when its field loses focus; shows it on focus if there is text. */
    public static class FocusClearListener implements View.OnFocusChangeListener {
        private final View clearButton;

        public FocusClearListener(View clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            boolean hasText = view instanceof TextView && ((TextView) view).length() > 0;
            clearButton.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the clear button while the field holds text. */
    public static class TextClearWatcher implements TextWatcher {
        private final View clearButton;

        public TextClearWatcher(View clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // only the text after the change decides
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // only the text after the change decides
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the clear button when a field with text is touched; the touch goes on to the field. */
    public static class TouchClearListener implements View.OnTouchListener {
        private final EditText input;
        private final View clearButton;

        public TouchClearListener(EditText input, View clearButton) {
            this.input = input;
            this.clearButton = clearButton;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && input.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    /** A click listener whose subclasses implement click(View). */
    public abstract static class ClickCallback implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            click(view);
        }

        public abstract void click(View view);
    }
}
