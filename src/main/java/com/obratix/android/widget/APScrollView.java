package com.obratix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around the login and registration forms, so the screen can scroll a field
 * into view above the keyboard.
 */
public class APScrollView extends ScrollView {

    public APScrollView(Context context) {
        super(context);
    }

    public APScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
