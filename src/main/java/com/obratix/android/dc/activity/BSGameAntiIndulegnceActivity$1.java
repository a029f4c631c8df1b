/*
 * Click listener for the anti-indulgence screen's confirm button; a click goes through the
 * activity's close().
 */
package com.obratix.android.dc.activity;

import android.view.View;

class BSGameAntiIndulegnceActivity$1 implements View.OnClickListener {
    final BSGameAntiIndulegnceActivity activity;

    BSGameAntiIndulegnceActivity$1(BSGameAntiIndulegnceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
