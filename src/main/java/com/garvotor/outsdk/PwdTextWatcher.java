package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * A typed password is encoded and sent as typed; the clear button shows while a focused field is
 * not empty.
 */
public final class PwdTextWatcher implements TextWatcher {
	final LoginInputDialog dialog;

	public PwdTextWatcher(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		LoginInputDialog.setPwdFromStore(dialog);
		boolean shown = s.length() > 0 && LoginInputDialog.getPwdEdit(dialog).hasFocus();
		LoginInputDialog.getClearPwdButton(dialog).setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
