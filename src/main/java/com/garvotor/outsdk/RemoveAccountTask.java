package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Runs on the UI thread after a saved account was removed: drops the name from the drop-down and
 * resizes it, keeping it open only while names are left.
 */
public final class RemoveAccountTask implements Runnable {
	final LoginInputDialog dialog;
	final String name;

	public RemoveAccountTask(LoginInputDialog loginInputDialog, String name) {
		this.dialog = loginInputDialog;
		this.name = name;
	}

	@Override
	public final void run() {
		UserNameAdapter adapter = LoginInputDialog.getDropDownAdapter(dialog);
		adapter.removeName(name);
		int count = adapter.getCount();
		LoginInputDialog.resizeDropDownFor(dialog, LoginInputDialog.getContext(dialog), count);
		LoginInputDialog.refreshDropDownFor(dialog, count > 0);
	}
}
