package com.garvotor.outsdk;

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
		if (!LoginInputDialog.handleLoginResultFor(dialog, data)
				&& LoginInputDialog.getPageController(dialog).getState() == 4) {
			LoginInputDialog.getPageController(dialog).setState(2);
		}
	}
}
