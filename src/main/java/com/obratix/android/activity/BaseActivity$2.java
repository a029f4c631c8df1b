/*
 * Posted through runOnUiThread, so the ImageView is changed only on the UI thread.
 */
package com.obratix.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BaseActivity$2 implements Runnable {
    final ImageView view;
    final Bitmap bitmap;

    BaseActivity$2(ImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.view.setImageBitmap(this.bitmap);
    }
}
