/*
 * Starts removing an account from the drop-down by executing a LogoutTask for that name. The
 * drop-down clicked flag is checked and set under the captcha listener lock, so further requests
 * do nothing until RemoveUserCallback clears the flag.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class UserRemoveTrigger implements UserNameListener {
    final LoginInputDialog dialog;

    public UserRemoveTrigger(LoginInputDialog loginInputDialog) {
    	this.dialog = loginInputDialog;
    }

    @Override
    public final void removeUser(String userName) {
        synchronized (LoginInputDialog.getCaptchaListener(dialog)) {
            if (!LoginInputDialog.isDropDownClicked(dialog)) {
            	LoginInputDialog.setDropDownClicked(dialog, true);
                new LogoutTask(LoginInputDialog.getLoginManager(dialog), userName, LoginInputDialog.getCaptchaListener(dialog))
                		.execute();
            }
        }
    }
}
