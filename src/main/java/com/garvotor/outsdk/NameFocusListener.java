package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Focus of the name field; a focused field is remembered (1) so restoreFocus can return to it.
 */
public final class NameFocusListener implements View.OnFocusChangeListener {
	final LoginInputDialog dialog;

	public NameFocusListener(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		LoginInputDialog.onNameFocusChanged(dialog, hasFocus);
		if (hasFocus) {
			LoginInputDialog.setLastFocusIndex(dialog, 1);
		}
	}
}
