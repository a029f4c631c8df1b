/*
 * Keeps at most one progress dialog in a static field: showProgress first dismisses any earlier
 * one, then shows a new one, and dismiss closes and forgets it.
 */
package com.obratix.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the SDK screens show while a request runs.
 */
public class DialogUtils {

    /**
     * Static, so it holds the Context it was shown with until dismiss runs.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        dismiss();
        // Showing a dialog on a finishing activity can fail, so nothing is shown and the field
        // stays null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            progressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            progressDialog = null;
        }
    }

    public static void dismiss() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
            // Cleared even when dismiss threw, so a broken dialog is never touched again.
            progressDialog = null;
        }
    }
}
