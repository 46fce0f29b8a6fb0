package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * The name clear button empties the name field and puts the focus back there.
 */
public final class ClearNameClickListener implements View.OnClickListener {
	final LoginInputDialog dialog;

	public ClearNameClickListener(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onClick(View v) {
		LoginInputDialog.resetNameInput(dialog);
	}
}
