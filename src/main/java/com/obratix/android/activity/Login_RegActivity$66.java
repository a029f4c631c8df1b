/*
 * Fills the login form from a saved account picked in the popup list and then closes the popup.
 */
package com.obratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

class Login_RegActivity$66 implements AdapterView.OnItemClickListener {
   final Login_RegActivity activity;

   Login_RegActivity$66(Login_RegActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      String username = (String)this.activity.accountAdapter.mList.get(position);
      this.activity.usernameInput.setText("" + username);
      // The password is looked up by the picked username in the saved-account store, which is
      // loaded again on every click.
      String password = (String)this.activity.userNamePwdStore.load().mUNamepwdMap.get(username);
      this.activity.passwordInput.setText("" + password);
      this.activity.dismissAccountPopup();
   }
}
