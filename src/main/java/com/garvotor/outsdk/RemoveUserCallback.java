/*
 * Completes an account removal started by UserRemoveTrigger. Under the same lock object, it
 * deletes the account only while the drop-down clicked flag is set, then clears that flag so
 * another removal can start.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class RemoveUserCallback implements ResultCallback {
	final LoginInputDialog dialog;

    public RemoveUserCallback(LoginInputDialog loginInputDialog) {
    	this.dialog = loginInputDialog;
    }
    @Override
    public final void onResult(boolean isRemoteSuccess, String userName) {
    	String message = "onRemovedUser=" + userName + " isRemoteSuccess=" + isRemoteSuccess;
        Logger.log();
        // Locking on the captcha listener matches UserRemoveTrigger, so setting and clearing the
        // flag cannot interleave.
        synchronized (LoginInputDialog.getCaptchaListener(dialog)) {
        	LoginInputDialog loginView = dialog;
            if (LoginInputDialog.isDropDownClicked(loginView)) {
                LoginInputDialog.deleteAccount(loginView, isRemoteSuccess, userName);
                LoginInputDialog.setDropDownClicked(loginView, false);
            }
        }
    }
}
