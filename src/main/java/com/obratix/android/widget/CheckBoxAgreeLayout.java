/*
 * Builds the terms row in code rather than from a layout: a horizontal, vertically centred line
 * holding a labelled check box and a clickable link text beside it. Forms read the tick through
 * isChecked and attach the link's action through setButtonOnClickListener.
 */
package com.obratix.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The terms row of the registration forms: a check box (unchecked until the user ticks it) and
 * the link that opens the terms.
 */
public class CheckBoxAgreeLayout extends LinearLayout {

    private CheckBox checkBox;
    private TextView termsLink;

    public CheckBoxAgreeLayout(Context context) {
        // Passing null attributes gives the same in-code setup as a view inflated from XML.
        this(context, null);
    }

    public CheckBoxAgreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setText("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f");
        checkBox.setTextColor(Color.DKGRAY);
        termsLink = new TextView(context);
        termsLink.setText("\u300a\u7528\u6237\u534f\u8bae\u300b");
        termsLink.setTextColor(Color.BLUE);
        termsLink.setClickable(true);
        addView(checkBox);
        addView(termsLink);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Despite its name, this listener goes on the link text, not on the check box.
     */
    public void setButtonOnClickListener(OnClickListener listener) {
        termsLink.setOnClickListener(listener);
    }
}
