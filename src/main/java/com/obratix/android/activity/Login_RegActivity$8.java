/*
 * Validates the register form on click and submits the nickname registration only when validation
 * passes.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.utils.FormUtils;

class Login_RegActivity$8 implements View.OnClickListener {
   final Login_RegActivity activity;

   Login_RegActivity$8(Login_RegActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The check receives the account, phone and confirm-password inputs plus whether the
      // agreement box is ticked.
      boolean valid = FormUtils.validateRegisterForm(this.activity.context, this.activity.accountInput, this.activity.phoneInput, this.activity.confirmPasswordInput, this.activity.agreementLayout.isChecked());
      if(valid) {
         this.activity.submitNicknameRegister();
      }
   }
}
