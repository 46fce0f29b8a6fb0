/*
 * Handles a pick from the account drop-down. The name at the clicked position is looked up in the
 * account store for its saved password, both are filled into the login form, the save-password
 * checkbox is refreshed, and the drop-down is closed.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final LoginInputDialog dialog;

    public UserListItemClickListener(LoginInputDialog loginInputDialog) {
    	this.dialog = loginInputDialog;
    }

    /**
     * 下拉帐号列表项点击事件回调
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String message = "mUserListView onItemClick " + (view != null ? view.toString() : "null");
        Logger.log();
        String userName = LoginInputDialog.getDropDownAdapter(dialog).getName(position);
        String password = LoginInputDialog.getAccountStore(dialog).getPassword(userName);
        LoginInputDialog.fillAccountFor(dialog, userName, password);
        LoginInputDialog.refreshCheckBoxFor(dialog);
        LoginInputDialog.refreshDropDownFor(dialog, false);
    }
}
