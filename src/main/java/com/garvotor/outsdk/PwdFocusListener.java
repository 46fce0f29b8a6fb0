package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Focus of the password field; a focused field is remembered (2) so restoreFocus can return to it.
 */
public final class PwdFocusListener implements View.OnFocusChangeListener {
	final LoginInputDialog dialog;

	public PwdFocusListener(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		LoginInputDialog.onPwdFocusChanged(dialog, hasFocus);
		if (hasFocus) {
			LoginInputDialog.setLastFocusIndex(dialog, 2);
		}
	}
}
