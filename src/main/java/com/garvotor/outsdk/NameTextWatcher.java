package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Follows the name field: the clear button shows while a focused name is not empty, and once the
 * name moves away from a saved account the password filled for that account is cleared.
 */
public final class NameTextWatcher implements TextWatcher {
	final LoginInputDialog dialog;
	/** The saved account name last seen in the field, null when the field holds none. */
	private String filledName;

	public NameTextWatcher(LoginInputDialog loginInputDialog) {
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
		String name = s.toString().trim();
		boolean shown = name.length() > 0 && LoginInputDialog.getNameEdit(dialog).hasFocus();
		LoginInputDialog.getClearNameButton(dialog).setVisibility(shown ? View.VISIBLE : View.GONE);
		if (LoginInputDialog.getAccountStore(dialog).getPassword(name) != null) {
			filledName = name;
		} else if (filledName != null) {
			filledName = null;
			LoginInputDialog.clearStoredPwdTip(dialog);
			LoginInputDialog.getPwdEdit(dialog).setText("");
		}
	}
}
