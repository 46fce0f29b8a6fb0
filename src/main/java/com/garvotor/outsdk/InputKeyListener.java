package com.garvotor.outsdk;

import android.view.KeyEvent;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Any key in an input field closes the account drop-down; the key itself goes on as usual.
 */
public final class InputKeyListener implements View.OnKeyListener {
	final LoginInputDialog dialog;

	public InputKeyListener(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		LoginInputDialog.refreshDropDownFor(dialog, false);
		return false;
	}
}
