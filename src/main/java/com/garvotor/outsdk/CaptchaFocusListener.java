package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

/**
 * Focus of the captcha field; a focused field is remembered (3) so restoreFocus can return to it.
 */
public final class CaptchaFocusListener implements View.OnFocusChangeListener {
	final LoginInputDialog dialog;

	public CaptchaFocusListener(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LoginInputDialog.setLastFocusIndex(dialog, 3);
		}
	}
}
