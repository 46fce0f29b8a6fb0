/*
 * Builds the login views, fills in the latest account, then either starts login at once or shows
 * the login input page (state 2). The start uses doLoginFor with false, whereas the button and
 * editor paths pass true.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginRefreshTask implements Runnable {
	final LoginInputDialog dialog;

	@Override
    public final void run() {
	    LoginInputDialog.initViews(dialog);
	    LoginInputDialog.applyLatestAccount(dialog);
	    if (LoginInputDialog.hasAutoLoginAccount(dialog)) {
	    	LoginInputDialog.doLoginFor(dialog, false);
	    } else {
	    	LoginInputDialog.getPageController(dialog).setState(2);
	    }
	}

	public LoginRefreshTask(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}
}
