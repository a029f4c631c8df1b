/*
 * Deletes a saved account when its delete control in the popup list is clicked, removing it from
 * both the stored map and the displayed list.
 */
package com.obratix.android.activity;

import android.view.View;

import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.widget.UserAutoViewAdapter;

class Login_RegActivity$67 implements UserAutoViewAdapter.DelOnClickListener {
   final Login_RegActivity activity;

   Login_RegActivity$67(Login_RegActivity activity) {
      this.activity = activity;
   }

   @Override
   public void delOnClick(View view, int position) {
      // Positions past the end of the list are ignored.
      if(position < this.activity.accountAdapter.mList.size()) {
         String username = (String)this.activity.accountAdapter.mList.get(position);
         UNamePwdMap accounts = this.activity.userNamePwdStore.load();
         accounts.mUNamepwdMap.remove(username);
         // The store is saved before the list changes, and update() lets the popup redraw after
         // the item is removed.
         this.activity.userNamePwdStore.save(accounts);
         this.activity.accountAdapter.mList.remove(username);
         this.activity.accountAdapter.notifyDataSetChanged();
         this.activity.accountPopup.update();
      }
   }
}
