package com.obratix.android.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the field's text in the clear (the visible state of a password toggle), with line
 * breaks shown as nothing so a pasted name or number stays on one line.
 */
public class PasswordToggleTransformation extends ReplacementTransformationMethod {

    private static final char[] ORIGINAL = new char[] { '\r', '\n' };
    private static final char[] REPLACEMENT = new char[] { '\uFEFF', '\uFEFF' };

    @Override
    protected char[] getOriginal() {
        return ORIGINAL;
    }

    @Override
    protected char[] getReplacement() {
        return REPLACEMENT;
    }
}
