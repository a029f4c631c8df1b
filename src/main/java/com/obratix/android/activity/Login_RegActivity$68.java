/*
 * Sets the switch image back to its hidden status each time the popup window is dismissed,
 * whatever causes the dismissal.
 */
package com.obratix.android.activity;

import android.widget.PopupWindow;

import com.obratix.android.widget.SwitchImg;

class Login_RegActivity$68 implements PopupWindow.OnDismissListener {
   final Login_RegActivity activity;

   Login_RegActivity$68(Login_RegActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss() {
      this.activity.switchImg.setStatus(SwitchImg.HIDE);
   }
}
