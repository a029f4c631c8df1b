/*
 * Close-button listener that onCreate wires in WebActivity; a tap ends the screen without setting
 * a result of its own.
 */
package com.obratix.android.activity;

import android.view.View;

class WebActivity$2 implements View.OnClickListener {
    final WebActivity activity;

    WebActivity$2(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
