/*
 * Receives user names loaded remotely, logs them with the load time, and passes them to the login
 * dialog in reverse order. A null or empty array still produces an empty list, so setAccountList
 * is called in every case.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import java.util.LinkedList;

public final class RemoteNamesCallback implements UserNamesCallback {
	final LoginInputDialog dialog;

	public RemoteNamesCallback(LoginInputDialog loginView2) {
		this.dialog = loginView2;
	}

	@Override
    public final void onUserNames(String[] userNames) {
	    String cost = "LoadRemoteNames cost=" + (System.currentTimeMillis() - LoginInputDialog.getLoginStartTime(dialog));
		Logger.log();
		Logger.log();
		if (userNames != null) {
			for (String name : userNames) {
				Logger.log();
			}
		} else {
			Logger.log();
		}
		LinkedList<String> accountList = new LinkedList<String>();
		if (userNames != null && userNames.length > 0) {
			// 逆序
			for (int i = userNames.length - 1; i >= 0; i--) {
				// Example: names a, b, c arrive and the list becomes c, b, a.
				accountList.add(userNames[i]);
			}
		}
		dialog.setAccountList(accountList);
	}
}
