package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import org.json.JSONObject;

/**
 * Login result for the input form: hides the progress and lets the form handle the reply.
 */
public final class LoginCallbackImpl extends LoginCallback2 {
	final LoginInputDialog dialog;

	public LoginCallbackImpl(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onLoginResult(JSONObject data) {
		// A replaced request was flagged cancelled; its late reply must not touch the form.
		if (cancelled) {
			return;
		}
		LoginInputDialog.getLoginProgress(dialog).hide();
		// State 4 hides the form, so a failed login goes back to the input page to show its error.
		// The form's visibility tells it: an automatic login starts inside switchState(2, 1), which
		// stores 2 after it, so getState reads 2 while state 4 shows.
		if (!LoginInputDialog.handleLoginResultFor(dialog, data)
				&& dialog.getVisibility() != View.VISIBLE) {
			LoginInputDialog.getPageController(dialog).setState(2);
		}
	}
}
