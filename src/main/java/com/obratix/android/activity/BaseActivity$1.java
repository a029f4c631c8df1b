/*
 * BaseActivity.doGetCaptcha starts this runnable on a worker thread. It downloads the captcha
 * bytes, decodes them into a bitmap, and posts BaseActivity$2 to the UI thread to put the bitmap
 * on the view.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obratix.android.repository.AccountApi;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils;

/**
 * Fetches the image captcha and hands the decoded picture to the UI thread.
 */
class BaseActivity$1 implements Runnable {
    final BaseActivity activity;
    final ImageView view;

    BaseActivity$1(BaseActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        Context context = this.activity.getApplicationContext();
        Bitmap bitmap = null;
        try {
            byte[] image = AccountApi.getCaptcha(context);
            if (image != null) {
                bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        // A null bitmap covers three cases: the request threw, it returned null, or the bytes
        // could not be decoded as an image. Each case ends with the toast, and the view keeps its
        // previous picture.
        if (bitmap == null) {
            ToastUtils.show(this.activity, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
            return;
        }
        this.activity.runOnUiThread(new BaseActivity$2(this.view, bitmap));
    }
}
